// Stands in for kotlinx.coroutines job/dispatcher internals under R8 names.
package jobs

import jobevents.JobEvent
import kotlinx.coroutines.CoroutineDispatcher

class JobNode

/** A job the copied code attaches nodes and events to; nothing reads them back. */
class JobController {
    fun attachNode(node: JobNode) {}

    fun attachEvent(event: JobEvent) {}
}

/** A coroutine dispatcher. */
abstract class CoroutineLauncher : CoroutineDispatcher()
