package main

import app.helpers.Prefs
import com.utils.antivirustoolkit.ui.MainActivity
import model.RecommendationType

/**
 * What follows the exit dialog: open the recommended [section], go on with the back press (exit
 * the app or open the dashboard), or, when closed, only remember when, so the dialog waits two
 * minutes before it shows again.
 */
class ExitCallback(val activity: MainActivity, val exitApp: Boolean, val section: RecommendationType) :
    (Boolean, Boolean) -> Unit {
    override fun invoke(openSection: Boolean, proceed: Boolean) {
        when {
            openSection -> activity.navigateToSection(section, false)
            proceed -> if (exitApp) activity.handleExitPress() else activity.handleBackPress()
            else -> Prefs.putLong(activity, "LAST_CLOSED_EXIT", System.currentTimeMillis())
        }
    }
}
