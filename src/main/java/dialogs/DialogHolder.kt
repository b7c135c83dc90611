package dialogs

import androidx.appcompat.app.AlertDialog

/** Keeps the dialog a builder has just shown, so its owner can close it later. */
class DialogHolder {
    var dialog: AlertDialog? = null
}
