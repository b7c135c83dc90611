package com.utils.antivirustoolkit

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.utils.antivirustoolkit.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/**
 * Starts the app as a device would (App, then MainActivity from the launcher) under Robolectric,
 * and gives the tests and the start command a few handles on it.
 */
object AppHarness {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The app's own settings file (app.helpers.Prefs). */
    val settings: SharedPreferences
        get() = context.getSharedPreferences("settings_toolkit_av", Context.MODE_PRIVATE)

    /** A device has shared storage; Robolectric's environment starts with none. */
    fun device() {
        ShadowEnvironment.addExternalDir("/sdcard")
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    /** A user who has been through the intro and agreed to the policy. */
    fun returningUser() {
        settings.edit().putBoolean("FIRST_START", false).putBoolean("ALREADY_AGREED_1", true)
            .putBoolean("ALREADY_REQUESTED_PERMISSION_SPLASH", true).commit()
    }

    /** Launches MainActivity and lets the main looper run for [seconds] of app time. */
    fun start(seconds: Long = 10): ActivityController<MainActivity> {
        device()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(seconds)
        return controller
    }

    fun idle(seconds: Long = 1) {
        // Steps of 100 ms with a short real pause each, so the app's background threads (Room, IO)
        // get real time to post their results while the looper's clock runs.
        repeat(seconds.toInt() * 10) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.hostContainer) as NavHostFragment).navController

    /** The screen on top of the nav host. */
    fun screen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.hostContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Runs the main looper in 100 ms steps, with a moment of real time for the app's own threads, until [done]. */
    fun idleUntil(seconds: Long = 20, done: () -> Boolean): Boolean {
        repeat((seconds * 10).toInt()) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        return done()
    }

    /** The destination's entry name, e.g. "dashboardFragment". */
    fun at(activity: MainActivity): String? =
        nav(activity).currentDestination?.let { activity.resources.getResourceEntryName(it.id) }

    /** Taps the dashboard card of [section], once the cards (read from the database) are there. */
    fun card(activity: MainActivity, section: String) {
        val list = { (screen(activity) as? com.utils.antivirustoolkit.ui.dashboard.DashboardFragment)?.binding?.recyclerView }
        val position = { (list()?.adapter as com.utils.antivirustoolkit.ui.dashboard.DashboardAdapter?)?.items.orEmpty().indexOfFirst { it.name == section } }
        idleUntil { position() >= 0 }
        list()!!.scrollToPosition(position())
        idleUntil { list()?.findViewHolderForAdapterPosition(position()) != null }
        list()!!.findViewHolderForAdapterPosition(position())!!.itemView.performClick()
        idle(0)
    }

    /** The Remote Config "server's" values (key=value), as the app's next start fetches them. */
    fun remoteConfig(vararg values: String) =
        java.io.File(context.filesDir, com.google.firebase.remoteconfig.FirebaseRemoteConfig.SERVER_FILE).writeText(values.joinToString("\n"))
}
