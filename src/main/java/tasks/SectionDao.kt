package tasks

import kotlinx.coroutines.CancellableContinuation

/** A coroutine that waits for a pair of flags (operations.TransferAction's last kind resumes it). */
typealias SectionDao = CancellableContinuation<Pair<Any, Any>>
