package dialogs

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ui.actions.ActionRunnable

/** A dialog whose title is painted with a gradient once it is laid out (ActionRunnable 4). */
class GradientTitleDialog(val activity: Activity, title: String, message: String) {
    class Binding(val title: TextView)

    val binding = Binding(TextView(activity).apply { text = title; textSize = 20f; setPadding(48, 48, 48, 0) })

    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setCustomTitle(binding.title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() {
        dialog.show()
        binding.title.post(ActionRunnable(this, 4))
    }
}
