/*
 * Routes taps for many screens through one listener: the id chosen at construction selects a
 * branch, and that branch casts the untyped target to one fixed screen, dialog or view type, so a
 * mismatched id and target pair throws ClassCastException on click. Calibration branches copy the
 * current sensor reading into view-model state. Navigation branches either move at once through
 * the NavController or wait for a pending LiveData, with the activity as lifecycle owner. Other
 * branches show a language dialog, record a one-time event, or prepare and start the junk clean,
 * which also handles every id above 16.
 */
package app.misc

import app.helpers.Prefs
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.biometric.auth.AuthPromptHost
import androidx.biometric.auth.Class2BiometricAuthPrompt
import androidx.navigation.fragment.findNavController
import biometric.AuthCallback
import events.SensorState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.simplemobiletools.commons.views.BiometricIdTab
import com.simplemobiletools.commons.views.FingerprintTab
import com.utils.antivirustoolkit.R
import junk.JunkItem
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment
import com.utils.antivirustoolkit.ui.antivirus.result.AntivirusResultFragment
import com.utils.antivirustoolkit.ui.info_memory.InfoMemoryFragment
import com.utils.antivirustoolkit.ui.intro.IntroFragment
import com.utils.antivirustoolkit.ui.intro.IntroProgressFragment
import com.utils.antivirustoolkit.ui.junk.JunkFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.compass.CalibrationCompassFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.light.CalibrationLightFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.proximity.CalibrationProxomityFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.success.CalibrationSuccessFragment
import com.utils.antivirustoolkit.ui.splash.SplashFragment
import dialogs.SelectionDialog
import handler.ActionHandler
import intro.DismissCallback
import intro.DismissListener
import intro.IntroObserver
import intro.LanguageButtonListener
import progress.NavigationObserver
import config.ProgressState
import sensors.SensorType

class ScreenClickListener(val target: Any, val id: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Ids 0 to 16 each expect one specific target type, and any other value is treated as a
        // JunkFragment.
        when(id) {
            // Wraps the current sensor reading in SensorState and publishes it; if the sensor
            // LiveData holds no value yet, the tap does nothing. Ids 3, 5, 6 and 8 repeat this for
            // their own calibration screens.
            0 -> ((target as CalibrationCompassFragment).viewModel).run {
                sensor.value?.let {
                    state.value = SensorState(it)
                }
            }
            1 -> (target as ActionHandler).handle()
            2 -> (target as AntivirusProgressFragment).run {
                // Flags the ad as shown on the ProgressState held by adManager before navigating,
                // and skips this when adManager is null.
                adManager?.let { (it.target as ProgressState).isAdShown = true }
                val pending = mainViewModel.pendingNavigation
                // When a pending navigation LiveData exists, leaving is deferred to
                // NavigationObserver, which is bound to the activity's lifecycle rather than the
                // fragment's; otherwise the app goes straight to the antivirus screen.
                if (pending != null) {
                    pending.observe(
                        requireActivity(),
                        NavigationObserver(this, 2)
                    )
                } else {
                    findNavController().navigate(R.id.antivirusFragment)
                }
            }
            3 -> ((target as CalibrationGyroscopeFragment).viewModel).run {
                sensor.value?.let {
                    state.value = SensorState(it)
                }
            }
            // Uses an action id, so it only works while the result screen is the current
            // destination; otherwise NavController throws IllegalArgumentException.
            4 -> (target as AntivirusResultFragment).findNavController()
                .navigate(R.id.action_antivirusResultFragment_to_dashboardFragment)
            5 -> ((target as CalibrationLightFragment).viewModel).run {
                sensor.value?.let {
                    state.value = SensorState(it)
                }
            }
            6 -> ((target as CalibrationProxomityFragment).viewModel).run {
                sensor.value?.let {
                    state.value = SensorState(it)
                }
            }
            7 -> (target as SelectionDialog).run {
                // The selected item is handed to the callback before the dialog closes.
                callback(adapter.selectedItem)
                dismiss()
            }
            8 -> ((target as CalibrationStepFragment).viewModel).run {
                sensor.value?.let {
                    state.value = SensorState(it)
                }
            }
            9 -> (target as CalibrationSuccessFragment).run {
                // Takes only the first pending sensor entry, and nothing happens when the list is
                // null or empty.
                mainViewModel.pending.value?.firstOrNull()?.let {
                    // The destination check stops a quick second tap from calling an action that
                    // no longer exists on the new destination.
                    if (findNavController().currentDestination?.id == R.id.calibrationSuccessFragment) {
                        // valueOf needs type to match a constant name exactly, for example
                        // "GYROSCOPE" opens the gyroscope screen; an unknown string throws
                        // IllegalArgumentException, and constants not listed below are ignored.
                        when(SensorType.valueOf(it.type)) {
                            SensorType.ACCELEROMETER -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationAccelerometerFragment)
                            SensorType.GYROSCOPE -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationGyroscopeFragment)
                            SensorType.PROXIMITY -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationProxomityFragment)
                            SensorType.LIGHT -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibartionLightFragment)
                            SensorType.COMPASS -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationCompassFragment)
                            SensorType.TOUCH_SCREEN -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationTouchScreenFragment)
                            SensorType.DEAD_PIXEL -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationPixelFragment)
                            SensorType.STEP_COUNTER -> findNavController().navigate(R.id.action_calibrationSuccessFragment_to_calibrationStepFragment)
                            else -> {}
                        }
                    }
                }
            }
            10 -> (target as BiometricIdTab).run {
                // Builds a Class 2 biometric prompt with the authenticate title and the cancel
                // negative button, and forwards results to hashListener.receivedHash through
                // AuthCallback; without a host activity nothing is shown.
                biometricPromptHost.activity?.run {
                    Class2BiometricAuthPrompt.Builder(
                        getText(R.string.authenticate),
                        getText(R.string.cancel)
                    ).build().startAuthentication(
                        AuthPromptHost(this),
                        AuthCallback(hashListener::receivedHash, this)
                    )
                }
            }
            11 -> (target as FingerprintTab).run {
                // Opens the system settings screen using the application context of this view.
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
            12 -> (target as SplashFragment).run {
                activity?.let {
                    // The invisible click event is tracked only once
                    val prefs = it.getSharedPreferences("adjust_once_prefs", Context.MODE_PRIVATE)
                    // The flag is written before the event is tracked, so repeated taps send the
                    // event at most once until the private prefs file is cleared.
                    if (!prefs.getBoolean("token_invisible_click", false)) {
                        val event = AdjustEvent("fnf02y")
                        prefs.edit().putBoolean("token_invisible_click", true).apply()
                        Adjust.trackEvent(event)
                    }
                }
            }
            13 -> (target as InfoMemoryFragment).run {
                // Pops back only when the dashboard is directly below, so it is not stacked twice,
                // and calls openDashboard when there is no such entry or the pop fails.
                val previousEntry = findNavController().previousBackStackEntry
                if (previousEntry?.destination?.id == R.id.dashboardFragment) {
                    val success = findNavController().popBackStack()
                    if (success) return
                }
                (activity as MainActivity).openDashboard()
            }
            14 -> (target as IntroFragment).run {
                // The flag is cleared before either path below, so it is already false even when
                // navigation waits for the pending LiveData.
                Prefs.putFlag(requireContext(), "FIRST_START", false)

                val pending = mainViewModel.pendingNavigation
                if (pending != null) {
                    // IntroObserver with id 0 is bound to the activity's lifecycle and performs
                    // the deferred step once the pending navigation emits.
                    pending.observe(requireActivity(), IntroObserver(this, 0))
                } else {
                    navigateNext()
                }
            }

            // Closes the bottom sheet passed in as the target.
            15 -> (target as BottomSheetDialog).dismiss()
            16 -> (target as IntroProgressFragment).run {
                // The standard language dialog wins when both flags are set; with neither flag
                // set, proceed runs right away.
                if (mainViewModel.showLanguageDialog) {
                    val onDismiss = DismissCallback(this, 0)
                    // The language dialog is shown only once
                    if (!viewModel.languageDialogShown) {
                        // The shown flag is set before the dialog is built, so later taps in this
                        // view model do nothing, and proceed is not called on them either.
                        viewModel.languageDialogShown = true
                        val dialog = BottomSheetDialog(requireContext(), R.style.CustomAlertDialog)
                        val dialogView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_language, null)
                        val analytics = Firebase.analytics
                        // The three buttons get LanguageButtonListener ids 1, 2 and 3, all sharing
                        // this dialog and the analytics instance.
                        dialogView.findViewById<AppCompatButton>(R.id.selectFirstBtn)
                            .setOnClickListener(LanguageButtonListener(this, dialog, analytics, 1))
                        dialogView.findViewById<AppCompatButton>(R.id.selectSecondBtn)
                            .setOnClickListener(LanguageButtonListener(this, dialog, analytics, 2))
                        dialogView.findViewById<AppCompatButton>(R.id.selectThreadBtn)
                            .setOnClickListener(LanguageButtonListener(this, dialog, analytics, 3))
                        dialog.setOnDismissListener(DismissListener(1, onDismiss))
                        // With cancel and outside touch both disabled, back presses and taps
                        // outside cannot close the sheet; only a programmatic dismiss fires
                        // DismissListener.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setContentView(dialogView)
                        dialog.show()
                    }
                } else if (mainViewModel.showPhLanguageDialog) {
                    // Uses the same once-only flow as above but with the second layout, two
                    // buttons with ids 4 and 0, DismissListener id 0 and DismissCallback id 1.
                    val onDismiss = DismissCallback(this, 1)
                    if (!viewModel.languageDialogShown) {
                        viewModel.languageDialogShown = true
                        val dialog = BottomSheetDialog(requireContext(), R.style.CustomAlertDialog)
                        val dialogView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_language_ph, null)
                        val analytics = Firebase.analytics
                        dialogView.findViewById<AppCompatButton>(R.id.selectFirstBtn)
                            .setOnClickListener(LanguageButtonListener(this, dialog, analytics, 4))
                        dialogView.findViewById<AppCompatButton>(R.id.selectSecondBtn)
                            .setOnClickListener(LanguageButtonListener(this, dialog, analytics, 0))
                        dialog.setOnDismissListener(DismissListener(0, onDismiss))
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setContentView(dialogView)
                        dialog.show()
                    }
                } else {
                    proceed()
                }
            }
            else -> (target as JunkFragment).run {
                // Stores the clean time in milliseconds, and is skipped when the fragment has no
                // context.
                context?.let { Prefs.putLong(it, "LAST_JUNK_CLEAN", System.currentTimeMillis()) }
                // Get all junk items
                val selectedItems = mutableListOf<JunkItem>()
                // Flattens every group of the junk map into one list in map iteration order; for
                // example, groups of 2 and 1 items give 3 items, and a null map leaves the list
                // empty.
                mainViewModel.junkItems.value?.forEach { (_, items) ->
                    selectedItems.addAll(items)
                }

                // Set the result in shared viewmodel
                if (!mainViewModel.hasScanResult()) {
                    // Written only when no scan result exists yet, so an earlier result is never
                    // replaced.
                    mainViewModel.junkResult.value = selectedItems
                }

                // Navigate to progress screen with some arguments
                val bundle = Bundle().apply {
                    // The progress destination receives JUNK_CLEAN under the "type" key of its
                    // argument bundle.
                    putString("type", "JUNK_CLEAN")
                }
                // Navigates only while the junk screen is current, so a second quick tap cannot
                // call this action from the progress screen.
                if (findNavController().currentDestination?.id == R.id.junkFragment)
                    findNavController().navigate(R.id.action_junkFragment_to_progressFragment, bundle)
            }
        }
    }
}
