package operations

import app.helpers.ContextHelpers
import activities.ActivityExtensions
import activities.PermissionState
import app.filemanager.list.FileManagerAdapter
import callbacks.NoArgAction
import kotlin.jvm.internal.Ref
import models.FileEntry
import tasks.SectionDao
import java.util.ArrayList
import java.util.Objects
import kotlin.coroutines.resume

/**
 * Holds three untyped arguments and a selector. Each branch casts first, second and third to its
 * own types, so the argument order given at construction must match the branch chosen by kind, or
 * a ClassCastException follows.
 */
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
            // The keep_last_modified setting defaults to true when it was never stored, so
            // timestamps are copied and the path is rescanned unless the user turned this off.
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
            FileTransferTask(fileManagerAdapter.activity)
                .start(removed, destination, 0, TransferDoneCallback(fileManagerAdapter))
            Unit
        }
        else -> {
            val isSystemInDarkTheme = first as Ref.ObjectRef<*>
            val systemUiController = second as Ref.ObjectRef<*>
            val calculateWindowSizeClass = third as SectionDao
            // Nothing happens until both values are set and calculateWindowSizeClass is still
            // active.
            if (isSystemInDarkTheme.element != null && systemUiController.element != null && calculateWindowSizeClass.isActive) {
                Objects.toString(isSystemInDarkTheme.element)
                Objects.toString(systemUiController.element)
                // Resumes when the first value is false, whatever the second is, or when both are
                // true. A true first value with a false second leaves it waiting.
                if (isSystemInDarkTheme.element == false) {
                    val it = isSystemInDarkTheme.element
                    val it2 = systemUiController.element
                    // The !! cannot fail here because both elements were checked for null above.
                    calculateWindowSizeClass.resume(Pair(it!!, it2!!))
                } else {
                    if (isSystemInDarkTheme.element == true && systemUiController.element == true) {
                        val it = isSystemInDarkTheme.element
                        val it2 = systemUiController.element
                        calculateWindowSizeClass.resume(Pair(it!!, it2!!))
                    }
                }
            }
            Unit
        }
    }
}
