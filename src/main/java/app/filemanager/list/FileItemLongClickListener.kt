package app.filemanager.list

import android.view.View
import models.FileEntry

/** A long press on a file row selects or unselects it. */
class FileItemLongClickListener(
    val adapter: FileManagerAdapter,
    val item: FileEntry,
    val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // As a tap on its check mark (1) or empty mark (2).
        FileItemClickListener(adapter, item, position, if (item in adapter.selectedItems) 1 else 2).onClick(v)
        return true
    }
}
