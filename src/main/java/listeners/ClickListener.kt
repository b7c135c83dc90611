package listeners

import android.view.View
import app.filemanager.list.PickerViewHolder
import models.FileEntry

/**
 * Click listeners: kind 11 closes MainActivity's policy dialog (target: the activity, data: the
 * dialog); kind 14 is a click on a folder-picker row (target: its holder, data: the entry).
 */
class ClickListener(val kind: Int, val target: Any, val data: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            11 -> (data as android.app.AlertDialog).dismiss()
            14 -> (target as PickerViewHolder).itemClick(data as FileEntry)
        }
    }
}
