package operations

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.filemanager.list.FileManagerAdapter
import com.utils.antivirustoolkit.R
import java.io.File
import models.FileEntry
import viewmodel.MainViewModel

/**
 * Ends a copy or move from the file list, given each transferred path mapped to its new path:
 * entries whose file is gone leave the list, the file manager's categories list moved files at
 * their new paths, the selection is cleared and a toast says how many files were transferred.
 */
class TransferDoneCallback(val adapter: FileManagerAdapter) : (Any?) -> Any? {
    override fun invoke(done: Any?): Any? {
        val transferred = done as Map<*, *>
        adapter.items.removeAll { it is FileEntry && !File(it.path).exists() }
        ViewModelProvider(adapter.activity)[MainViewModel::class.java].files.value?.values?.forEach { list ->
            list.replaceAll { entry ->
                val path = transferred[entry.path] as String?
                if (path == null || File(entry.path).exists()) entry
                else FileEntry(path, File(path).name, entry.isDirectory, entry.childCount, entry.size, entry.modified)
            }
        }
        adapter.clearSelection()
        val count = transferred.size
        val text = if (count == 0) adapter.activity.getString(R.string.files_transferred_none)
        else adapter.activity.resources.getQuantityString(R.plurals.files_transferred, count, count)
        Toast.makeText(adapter.activity, text, Toast.LENGTH_SHORT).show()
        return Unit
    }
}
