/*
 * Packs many small UI and background jobs into one Runnable, where the integer kind set at
 * construction decides how target is cast and what run does. A kind paired with the wrong target
 * type fails with a ClassCastException when run, not when built. Most branches touch views,
 * dialogs or navigation, so they need the main thread and a still-attached target. Several
 * branches print or drop exceptions instead of rethrowing them. Any kind not matched by a branch
 * expects target to be a String.
 */
package ui.actions

import callbacks.NoArgAction
import app.helpers.Prefs
import app.helpers.PathHelpers
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import battery.BatteryMonitor
import com.simplemobiletools.commons.views.FingerprintTab
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.about.AboutDataSettingsFragment
import com.utils.antivirustoolkit.ui.about.AboutFragment
import com.utils.antivirustoolkit.ui.about.LicenseSdkFragment
import com.utils.antivirustoolkit.ui.apps_monitoring.AppsMonitoringFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.success.CalibrationSuccessFragment
import com.utils.antivirustoolkit.ui.splash.SplashFragment
import dialogs.ConfirmationDialog
import dialogs.ConfirmationPopup
import dialogs.ConfirmationSheet
import dialogs.GradientTitleDialog
import kotlinx.coroutines.launch
import model.AppUsage
import monitoring.AppAdapter
import scheduler.Scheduler
import schedulerimpl.SchedulerImpl
import tasks.QueuedTask
import display.TransitionController

class ActionRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as PendingAction).perform()
            1 -> {
                val monitor = target as BatteryMonitor
                val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                val context = monitor.context
                // sticky broadcast: returns the latest battery state without registering a receiver
                val intent = context.registerReceiver(null, filter)
                if (intent != null && intent.action == "android.intent.action.BATTERY_CHANGED") {
                    monitor.receiver.onReceive(context, intent)
                }
                // Reschedules pollTask whether or not an intent was delivered, so a missing
                // battery state does not stop the rescheduling.
                monitor.handler.postDelayed(monitor.pollTask, 1000L)
            }
            // Signals a back press with true; when no callback is set, the safe call makes this a
            // no-op. Kinds 3 and 5 do the same for the sheet and the popup.
            2 -> (target as ConfirmationDialog).onBackPressedCallback?.invoke(true)
            3 -> (target as ConfirmationSheet).onBackPressedCallback?.invoke(true)
            4 -> {
                val dialog = target as GradientTitleDialog
                // Uses the title's laid-out size; before layout both values are 0 and the gradient
                // spans nothing, so the view needs to be measured first.
                val width = dialog.binding.title.width.toFloat()
                val height = dialog.binding.title.height.toFloat()
                val colors = intArrayOf(Color.parseColor("#52E0C3"), Color.parseColor("#6DD5ED"))
                val mode = Shader.TileMode.CLAMP
                // The gradient runs diagonally from the title's top-left to its bottom-right
                // corner. CLAMP repeats the end colors past those points, and invalidate forces a
                // redraw with the new shader.
                val gradient = LinearGradient(0.0f, 0.0f, width, height, colors, null, mode)
                dialog.binding.title.paint.shader = gradient
                dialog.binding.title.invalidate()
            }
            5 -> (target as ConfirmationPopup).onBackPressedCallback?.invoke(true)
            6 -> {
                val fragment = target as AboutDataSettingsFragment
                // Any exception while reaching the binding or the string is printed and dropped,
                // so a late run cannot crash. Kinds 7 and 8 do the same for their headers.
                try {
                    fragment.binding.header.title.text = fragment.getString(R.string.about_data_settings)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            7 -> {
                val fragment = target as AboutFragment
                try {
                    fragment.binding.header.title.text = fragment.getString(R.string.about_title)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            8 -> {
                val fragment = target as LicenseSdkFragment
                try {
                    fragment.binding.header.title.text = fragment.getString(R.string.about_sdks_policy)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            9 -> {
                val fragment = target as CalibrationAccelerometerFragment
                val viewModel = fragment.viewModel
                // launch returns at once, so the vibration below fires when calibration starts,
                // not when it finishes. The coroutine is cancelled if the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.startCalibration()
                }
                val context = fragment.requireContext()
                PathHelpers.vibrate(context)
            }
            10 -> (target as NoArgAction).invoke()
            11 -> (target as NoArgAction).invoke()
            12 -> {
                val fragment = target as AppsMonitoringFragment
                val view = fragment.view
                val apps = fragment.appListAfterChanged
                // Runs only while the fragment still has a view; after the view is destroyed, the
                // whole refresh is skipped.
                if (view != null) {
                    // The list is refilled in place from the latest snapshot, and that same list
                    // object is handed to the new adapter.
                    apps.clear()
                    @Suppress("UNCHECKED_CAST")
                    apps.addAll(fragment.viewModel.snapshot().apps as ArrayList<AppUsage>)
                    // Stays 0 for an empty list or if usageOf throws; usages of 30, 120 and 45
                    // give 120.
                    var maxUsage = 0L
                    try {
                        if (apps.isNotEmpty()) {
                            maxUsage = apps.maxOf { AppsMonitoringFragment.usageOf(it) }
                        }
                    } catch (ignored: Exception) {}
                    val isPremium = fragment.mainViewModel.isPremium()
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    val activity = fragment.requireActivity()
                    val mAdapter = AppAdapter(
                        apps,
                        fragment,
                        maxUsage,
                        isPremium,
                        viewLifecycleOwner,
                        activity,
                        fragment.mainViewModel
                    )
                    fragment.adapter = mAdapter
                    fragment.binding.rvCategory.adapter = mAdapter
                    // re-post the current value so observers refresh against the new adapter
                    val value = fragment.viewModel.appsWithStats.value as Collection<*>?
                    if (value != null && !value.isEmpty()) {
                        // appsWithStats is chosen when it holds entries. Otherwise the search
                        // results are re-posted, and a null or empty stats value counts as having
                        // no entries.
                        val appsWithStats = fragment.viewModel.appsWithStats
                        appsWithStats.value = appsWithStats.value
                    } else {
                        val searchResults = fragment.viewModel.searchResults
                        searchResults.value = searchResults.value
                    }
                    fragment.binding.tvChartFromBegin.visibility = View.GONE
                }
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
            14 -> (target as CalibrationStepFragment).changeSelectionStateServer()
            15 -> (target as CalibrationSuccessFragment).binding.anim.playAnimation()
            16 -> {
                val holder = target as com.google.android.gms.ads.internal.util.client.c
                val scheduler = holder.e as Scheduler
                // Wraps the target in a kind-5 task and runs it through the target's own scheduler
                // field, which must be a SchedulerImpl or the cast fails.
                val task = QueuedTask(holder, 5)
                (scheduler as SchedulerImpl).execute(task)
            }
            17 -> (target as FingerprintTab).d()
            18 -> (target as TransitionController).changeTransitionSimpleOut()
            19 -> {
                val fragment = target as SplashFragment
                try {
                    val navController = fragment.findNavController()
                    // Acts only while the splash screen is still the current destination, so a run
                    // after navigation has already moved on does nothing.
                    if (navController.currentDestination?.id == R.id.splashFragment) {
                        // The flag defaults to true, so a missing FIRST_START counts as a first
                        // start. It is cleared before navigating, but only when a context is still
                        // attached.
                        if (Prefs.getFlag(fragment.requireContext(), "FIRST_START", true)) {
                            val context = fragment.context
                            if (context != null) {
                                Prefs.putFlag(context, "FIRST_START", false)
                            }
                            if (fragment.mainViewModel.isShowIntro) {
                                val faId = R.id.introProgressFragment
                                fragment.findNavController().navigate(faId)
                            } else {
                                val faId = R.id.introFragment
                                fragment.findNavController().navigate(faId)
                            }
                        } else {
                            val bundle = Bundle()
                            val context = fragment.context
                            // showPolicy is false whenever the context is already detached;
                            // otherwise it is the negation of ALREADY_AGREED_1.
                            bundle.putBoolean(
                                "showPolicy",
                                context != null && !Prefs.getFlag(context, "ALREADY_AGREED_1")
                            )
                            val faId = R.id.action_splashFragment_to_dashboardFragment
                            fragment.findNavController().navigate(faId, bundle)
                            // This flag is read straight from a named preferences file in private
                            // mode (0), not through Prefs, and is set to true just before the
                            // request. The request is made only while the flag reads false.
                            if (!fragment.requireContext().getSharedPreferences("settings_toolkit_av", 0)
                                    .getBoolean("ALREADY_REQUESTED_PERMISSION_SPLASH", false)
                            ) {
                                Prefs.putFlag(
                                    fragment.requireContext(),
                                    "ALREADY_REQUESTED_PERMISSION_SPLASH",
                                    true
                                )
                                // Requires the host activity to be MainActivity; a null or
                                // different host makes the cast throw, and the catch below prints
                                // it.
                                val actionOnPermissionConfig = fragment.activity as MainActivity
                                actionOnPermissionConfig.requestPermission()
                            }
                        }
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            else -> com.mbridge.msdk.config.component.common.file.a_2.l(target as String)
        }
    }
}
