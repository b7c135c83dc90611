package dialogs

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.misc.ScreenClickListener

/** A single-choice list; OK hands the chosen item to [callback] and closes (ScreenClickListener 7). */
class SelectionDialog(activity: Activity, items: List<Any?>, selected: Int, val callback: (Any?) -> Any?) {
    val adapter = SelectionAdapter(items, selected)
    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), selected) { _, which -> adapter.selectedIndex = which }
        .setPositiveButton(android.R.string.ok, null)
        .create()

    init {
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ScreenClickListener(this, 7))
    }

    fun dismiss() = dialog.dismiss()

    /** The items and which one is chosen. */
    class SelectionAdapter(val items: List<Any?>, var selectedIndex: Int) {
        val selectedItem: Any?
            get() = items.getOrNull(selectedIndex)
    }
}
