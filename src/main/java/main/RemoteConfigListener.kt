package main

import adnetwork.AdNetwork
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.utils.antivirustoolkit.ui.MainActivity
import viewmodel.MainViewModel

/**
 * A finished remote-config fetch: kind 0 takes the ad mediator ("mediator") and the app's switches
 * (each under its view-model name) into the view model; kind 1 only reports whether new values
 * were activated. A failed fetch leaves the defaults.
 */
class RemoteConfigListener(val config: FirebaseRemoteConfig, val activity: MainActivity, val kind: Int) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (!task.isSuccessful) return
        when (kind) {
            0 -> activity.getViewModel().apply {
                setAdNetwork(AdNetwork.fromName(config.getString("mediator")))
                demoMode = config.getBoolean("demoMode")
                exitDialogEnabled = config.getBoolean("exitDialogEnabled")
                notificationType = MainViewModel.NotificationType.valueOf(config.getString("notificationType"))
                batteryOptimizationNeeded = config.getBoolean("batteryOptimizationNeeded")
                isShowIntro = config.getBoolean("isShowIntro")
                setIntroVariant(MainViewModel.IntroVariant.valueOf(config.getString("introVariant")))
                showLanguageDialog = config.getBoolean("showLanguageDialog")
                showPhLanguageDialog = config.getBoolean("showPhLanguageDialog")
            }
            else -> Log.d("RemoteConfig", "Config params updated: " + task.result)
        }
    }
}
