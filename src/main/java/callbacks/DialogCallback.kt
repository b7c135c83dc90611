package callbacks

import androidx.appcompat.app.AlertDialog

/**
 * Told of a styled dialog once it is shown. [kind] 4 is ModalHelper's permission dialog, whose
 * buttons close it themselves, so it keeps nothing.
 */
class DialogCallback(val target: Any, val kind: Int) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {}
}
