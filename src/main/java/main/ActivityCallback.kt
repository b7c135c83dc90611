package main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.navigation.Navigation
import callbacks.DefaultCallback
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import memory.MemoryManager
import model.RecommendationType

/**
 * MainActivity's callbacks, one per kind: 0-7 take the values of the view model's LiveData
 * (through EventObserver), 8 and 9 the answers of the notification and battery dialogs, 10 the
 * policy agreement in demo mode.
 */
class ActivityCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val viewModel = activity.getViewModel()
        when (kind) {
            // Another screen: counted for the exit event.
            0 -> if (value != null) viewModel.exitCounter++
            // Another section: remembered, so the exit dialog recommends one not yet opened.
            1 -> RecommendationType.entries.firstOrNull { it.name == value }?.let { viewModel.onSectionVisited(it) }
            // A loading section (file manager, junk scan): the interstitial that may follow is
            // loaded in the meantime.
            2, 3 -> if (value == true) viewModel.getInterstitial()?.let {
                if (!it.isLoaded) it.loadAds(activity, DefaultCallback(12), DefaultCallback(12))
            }
            // A screen asks the host to open a destination.
            4 -> if (value is Int) Navigation.findNavController(activity, R.id.hostContainer).navigate(value)
            // A status message for the user.
            5 -> if (value != null) Toast.makeText(activity, value.toString(), Toast.LENGTH_SHORT).show()
            // The memory figures are wanted: loaded off the main thread into the view model.
            6 -> if (value == true) MemoryManager(activity, 12).preload()
            // An ad became ready: shown at once when the screen asked for it.
            7 -> if (value == true) viewModel.getInterstitial()?.show(activity)
            8 -> if (value == true) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 345)
                } else {
                    activity.startNotificationService()
                }
            }
            9 -> if (value == true) {
                try {
                    activity.startActivity(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            .setData(Uri.parse("package:" + activity.packageName))
                    )
                } catch (e: Exception) {
                    logging.ErrorLogger.logException(e)
                }
            }
            10 -> if (value == true) activity.navigateToPermissionIntro()
        }
        return Unit
    }
}
