package app.filemanager.list

import android.view.View
import models.FileEntry

/**
 * A tap in a file row: on the row ([kind] 0) it opens the file, or toggles it while a selection
 * exists; on the check mark (1) it unselects, on the empty mark (2) it selects.
 */
class FileItemClickListener(
    val adapter: FileManagerAdapter,
    val item: FileEntry,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selected = adapter.selectedItems
        when (kind) {
            0 -> if (selected.isEmpty()) {
                adapter.clickListener(item)
                return
            } else if (!selected.remove(item)) {
                selected.add(item)
            }
            1 -> selected.remove(item)
            else -> if (!selected.contains(item)) selected.add(item)
        }
        adapter.notifyItemChanged(position)
        adapter.selectionListener?.onSelectionChanged(selected.size)
    }
}
