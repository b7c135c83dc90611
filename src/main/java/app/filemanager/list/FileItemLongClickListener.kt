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
        if (!adapter.selectedItems.remove(item)) adapter.selectedItems.add(item)
        adapter.notifyItemChanged(position)
        adapter.selectionListener?.onSelectionChanged(adapter.selectedItems.size)
        return true
    }
}
