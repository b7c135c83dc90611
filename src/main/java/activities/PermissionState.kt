package activities

import android.app.Activity
import android.content.Context
import java.io.File
import models.FileEntry

/** The files of one copy, move or delete, and the activity it runs for. */
class PermissionState(val activity: Activity, val entries: List<FileEntry>) {
    val context: Context get() = activity

    /** Gives the file at [to] the modification time of the file at [from]. */
    fun copyLastModified(from: FileEntry, to: FileEntry) {
        val time = File(from.path).lastModified()
        if (time > 0) File(to.path).setLastModified(time)
    }
}
