package common

import android.widget.Toast
import app.filemanager.list.FileManagerAdapter
import com.utils.antivirustoolkit.R
import app.filemanager.list.SelectionListener
import models.FileEntry
import operations.FileTransferTask
import operations.TransferAction
import operations.TransferDoneCallback

/**
 * Gets the folder chosen in the folder picker and copies the selection there, or moves it when
 * [selection] is in move mode (operations.TransferAction 2). [first] is the first selected entry; [sourceFolder]
 * its folder, where nothing is transferred to.
 */
class FileCopyCallback(
    val adapter: FileManagerAdapter,
    val first: FileEntry,
    val selected: ArrayList<*>,
    val sourceFolder: String,
    val selection: SelectionListener
) : (String) -> Unit {
    override fun invoke(destination: String) {
        if (destination.trimEnd('/') == sourceFolder.trimEnd('/')) {
            Toast.makeText(adapter.activity, R.string.source_and_destination_same, Toast.LENGTH_SHORT).show()
            return
        }
        val files = ArrayList<Any?>(selected)
        if (selection.isMoving) {
            TransferAction(files, adapter, 2, destination).invoke()
        } else {
            FileTransferTask(adapter.activity).start(files, destination, 1, TransferDoneCallback(adapter))
        }
    }
}
