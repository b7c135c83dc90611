package main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import model.RecommendationType

/**
 * MainActivity's callbacks, one per kind: 0-7 take the values of the view model's LiveData
 * (through EventObserver), 8 and 9 the answers of the notification and battery dialogs, 10 the
 * policy agreement in demo mode, 11 the selected sensor the results page's Calibrate posts again.
 */
class ActivityCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val viewModel = activity.getViewModel()
        when (kind) {
            // Another screen: counted for the exit event (exit_counter).
            0 -> if (value != null) viewModel.exitCounter++
            // Another section: the exit dialog recommends it.
            1 -> RecommendationType.entries.firstOrNull { it.name == value }?.let { viewModel.pendingExitSection = it }
            // A section's data is wanted (the file manager's files, the junk scan): loaded off the
            // main thread into the view model, also where the splash opens the junk screen directly.
            2 -> if (value == true) viewModel.loadFiles()
            3 -> if (value == true) viewModel.scanJunk()
            // 4-7 (page, scan, memory and ad state): nothing in this build asks the host to act on them.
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
            // Calibrate on the results page (after the first calibration): a new run, which the
            // sensor list starts by itself.
            11 -> Navigation.findNavController(activity, R.id.hostContainer).run {
                if (currentDestination?.id == R.id.successLastFragment)
                    navigate(R.id.action_successLastFragment_to_sensorsFragment, bundleOf("calibrate" to true))
            }
        }
        return Unit
    }
}
