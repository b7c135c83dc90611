package androidx.room

import android.widget.Toast
import app.filemanager.list.FileManagerAdapter
import com.utils.antivirustoolkit.R
import java.io.File
import models.FileEntry

/**
 * Ends a copy or move of [count] files from the file list: entries whose file is gone leave the
 * list, the selection is cleared and a toast says how many files were handled.
 */
class b_2(val count: Int, val adapter: FileManagerAdapter) : (Any?) -> Any? {
    override fun invoke(done: Any?): Any? {
        adapter.items.removeAll { it is FileEntry && !File(it.path).exists() }
        adapter.clearSelection()
        val text = adapter.activity.resources.getQuantityString(R.plurals.files_transferred, count, count)
        Toast.makeText(adapter.activity, text, Toast.LENGTH_SHORT).show()
        return Unit
    }
}
