/*
 * Answers a dialog button press by opening the system notification settings of the app, reached
 * through the ModalHelper given as target.
 */
package dialogs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.misc.ModalHelper

/** Dialog buttons; [kind] 2 opens the app's notification settings (ModalHelper's permission dialog). */
class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both casts throw ClassCastException unless target is a ModalHelper whose own target is
        // an Activity.
        val activity = (target as ModalHelper).target as Activity
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
