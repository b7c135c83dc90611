package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A yes/no question; [onBackPressedCallback] receives the answer (true = confirmed). */
open class ConfirmationDialog(
    val activity: Activity,
    val message: String,
    var onBackPressedCallback: ((Boolean) -> Unit)? = null
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onBackPressedCallback?.invoke(true) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onBackPressedCallback?.invoke(false) }
        .create()

    fun show() = dialog.show()
}

/** The same question shown from a bottom-sheet screen. */
class ConfirmationSheet(activity: Activity, message: String, callback: ((Boolean) -> Unit)? = null) :
    ConfirmationDialog(activity, message, callback)

/** The same question shown from a popup menu. */
class ConfirmationPopup(activity: Activity, message: String, callback: ((Boolean) -> Unit)? = null) :
    ConfirmationDialog(activity, message, callback)
