package exitdialog

import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.utils.antivirustoolkit.ui.MainActivity
import main.ExitCallback
import model.RecommendationType

/**
 * The exit dialog's buttons: the CTA opens the recommended section, the primary button exits the
 * app (or opens the dashboard), close only dismisses. Each choice is logged.
 */
class ExitDialogController(
    val activity: MainActivity,
    val section: RecommendationType,
    val exitApp: Boolean,
    val callback: ExitCallback
) {
    fun onCta(dialog: AlertDialog) {
        dialog.dismiss()
        log("at_cta")
        callback(true, false)
    }

    fun onPrimary(dialog: AlertDialog) {
        dialog.dismiss()
        log(if (exitApp) "at_exit" else "at_dashboard")
        if (exitApp) activity.finishAffinity() else activity.openDashboard()
    }

    fun onClose(dialog: AlertDialog) {
        dialog.dismiss()
        log("at_close")
        callback(false, false)
    }

    private fun log(type: String) {
        val params = ParametersBuilder()
        params.param("at_exit_param_type", type)
        params.param("at_exit_param_section", section.toString())
        Firebase.analytics.logEvent("at_exit_event", params.bundle)
    }
}
