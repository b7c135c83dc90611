package exitdialog

import android.view.View
import androidx.appcompat.app.AlertDialog

/** The exit dialog's button clicks: kind 0 the CTA, 1 the primary button, 2 (second constructor) close. */
class ExitDialogClickListener(val dialog: AlertDialog, val controller: ExitDialogController, val kind: Int) :
    View.OnClickListener {
    constructor(controller: ExitDialogController, dialog: AlertDialog) : this(dialog, controller, 2)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> controller.onCta(dialog)
            1 -> controller.onPrimary(dialog)
            else -> controller.onClose(dialog)
        }
    }
}
