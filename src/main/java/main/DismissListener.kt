/*
 * On each dismissal of the dialog, one analytics event is sent. Its only parameter is the stored
 * agreement flag, read when the dialog closes.
 */
package main

import android.content.DialogInterface
import app.helpers.Prefs
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.utils.antivirustoolkit.ui.MainActivity

/** Kind 1: the policy dialog closed; whether the terms were accepted is logged. */
class DismissListener(val activity: MainActivity, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val params = ParametersBuilder()
        // The flag is sent as the text of its toString(), under the parameter name "agreed".
        params.param("agreed", Prefs.getFlag(activity, "ALREADY_AGREED_1").toString())
        Firebase.analytics.logEvent("at_policy_dismissed", params.bundle)
    }
}
