/*
 * Runs one of three follow-up steps of a file transfer, chosen by the kind code, with the three
 * stored values cast to the types that kind expects. Kind 1 copies the source's last-modified time
 * onto the target and rescans the path. Kind 2 starts a FileTransferTask for the removed items.
 * Any other kind resumes a waiting coroutine with a pair of flags once both are known.
 */
package operations

import app.helpers.ContextHelpers
import activities.ActivityExtensions
import activities.PermissionState
import app.filemanager.list.FileManagerAdapter
import callbacks.NoArgAction
import kotlin.jvm.internal.Ref
import models.FileEntry
import java.util.ArrayList
import java.util.Objects
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class TransferAction(
    val first: Any?,
    val second: Any?,
    val kind: Int,
    val third: Any?
) : NoArgAction {
    override fun invoke() = when (kind) {
        1 -> {
            val permissionState = first as PermissionState
            val targetFile = second as FileEntry
            val sourceFile = third as FileEntry
            val activity = permissionState.activity
            // The preference defaults to true, so times are copied unless it was turned off.
            if (ContextHelpers.config(activity).prefs.getBoolean("keep_last_modified", true)) {
                permissionState.copyLastModified(targetFile, sourceFile)
                ActivityExtensions.rescanPath(activity, sourceFile.path, null)
            }
            Unit
        }
        2 -> {
            val removed = first as ArrayList<*>
            val fileManagerAdapter = second as FileManagerAdapter
            val destination = third as String
            // Zero is passed as the task's numeric mode, and TransferDoneCallback returns control
            // to the adapter.
            FileTransferTask(fileManagerAdapter.activity)
                .start(removed, destination, 0, TransferDoneCallback(fileManagerAdapter))
            Unit
        }
        else -> {
            val firstFlag = first as Ref.ObjectRef<*>
            val secondFlag = second as Ref.ObjectRef<*>
            val continuation = third as CancellableContinuation<Pair<Any, Any>>
            // Nothing happens until both values are set and the continuation is still active.
            if (firstFlag.element != null && secondFlag.element != null && continuation.isActive) {
                Objects.toString(firstFlag.element)
                Objects.toString(secondFlag.element)
                // A false first flag resumes at once, whatever the second holds; otherwise both
                // must be true, so first true with second false leaves the continuation waiting.
                if (firstFlag.element == false) {
                    continuation.resume(Pair(firstFlag.element!!, secondFlag.element!!))
                } else {
                    if (firstFlag.element == true && secondFlag.element == true) {
                        continuation.resume(Pair(firstFlag.element!!, secondFlag.element!!))
                    }
                }
            }
            Unit
        }
    }
}
