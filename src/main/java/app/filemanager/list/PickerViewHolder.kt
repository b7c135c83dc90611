package app.filemanager.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One row of a picker list. */
class PickerViewHolder(val adapter: BasePickerAdapter, view: View) : RecyclerView.ViewHolder(view) {
    /** The row's entry was tapped: it goes to the picker's callback. */
    fun itemClick(entry: Any) {
        adapter.callback(entry)
    }
}
