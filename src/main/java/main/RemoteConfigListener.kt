package main

import adnetwork.AdNetwork
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.utils.antivirustoolkit.ui.MainActivity
import viewmodel.MainViewModel

/**
 * Copies remote settings into the view model once a fetch completed (kind 0: the ad mediator;
 * kind 1: the screen and dialog switches). A failed fetch leaves the defaults.
 */
class RemoteConfigListener(val config: FirebaseRemoteConfig, val activity: MainActivity, val kind: Int) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (!task.isSuccessful) return
        val viewModel = activity.getViewModel()
        when (kind) {
            0 -> viewModel.setAdNetwork(AdNetwork.fromName(config.getString("mediator")))
            else -> {
                viewModel.demoMode = config.getBoolean("demo_mode")
                viewModel.englishForced = config.getBoolean("english_forced")
                viewModel.exitDialogEnabled = config.getBoolean("exit_dialog_enabled")
                viewModel.isShowIntro = config.getBoolean("show_intro")
                viewModel.batteryOptimizationNeeded = config.getBoolean("battery_optimization")
                viewModel.setIntroVariant(pick(MainViewModel.IntroVariant.entries, config.getLong("intro_variant")))
                viewModel.notificationType = pick(MainViewModel.NotificationType.entries, config.getLong("notification_type"))
            }
        }
    }

    private fun <T> pick(values: List<T>, index: Long): T = values.getOrElse(index.toInt()) { values[0] }
}
