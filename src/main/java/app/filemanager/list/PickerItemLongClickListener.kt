package app.filemanager.list

import android.view.View
import android.widget.Toast
import models.FileEntry

/** A long press on a picker row shows the entry's full path. */
class PickerItemLongClickListener(val holder: PickerViewHolder, val entry: FileEntry) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        Toast.makeText(holder.adapter.activity, entry.path, Toast.LENGTH_SHORT).show()
        return true
    }
}
