/*
 * Drives MainActivity under Robolectric from a cold start through the splash to the dashboard, the
 * tool screens, the dialogs and the exit. It checks routing, stored settings, analytics events and
 * started services. The private helpers wrap AppHarness: launch builds and sets up the activity,
 * then idles until the destination is no longer splashFragment. home first marks the user as
 * returning with calibration done, and at names the current destination, which most assertions
 * compare against. State is shared through AppHarness.settings, remote-config switches and static
 * event lists, so later launches in one test see settings written by earlier ones.
 */
package com.utils.antivirustoolkit.main

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.os.Process
import android.os.RemoteException
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import android.os.storage.StorageManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.junk.JunkFragment
import com.utils.antivirustoolkit.ui.notifications.NotificationService
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder
import prefs.TimestampPrefs
import viewmodel.MainViewModel

/** The app's start and MainActivity, the host of every screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** Starts MainActivity with [intent] and lets it leave the splash. */
    private fun launch(action: String? = null, intent: Intent = Intent(AppHarness.context, MainActivity::class.java).setAction(action)): MainActivity {
        // AppHarness.device() runs before the activity is built, so whatever it prepares is in
        // place for onCreate; setup() carries the activity through create, start, postCreate and
        // resume.
        AppHarness.device()
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Returning only once the splash has routed means callers always start on the screen the
        // splash chose.
        AppHarness.idleUntil { at(activity) != "splashFragment" }
        return activity
    }

    /** A returning user (who has calibrated before) past the splash: the dashboard, or the [action]'s screen. */
    private fun home(action: String? = null): MainActivity {
        AppHarness.returningUser()
        // commit() writes synchronously, so the flag is stored before the launch reads settings.
        AppHarness.settings.edit().putBoolean("FIRST_CALIBRATION", false).commit()
        return launch(action)
    }

    /**
     * Gives the current destination's name, the string most assertions here compare with.
     */
    private fun at(activity: MainActivity) = AppHarness.at(activity)

    /** The system's back key (MainActivity overrides onBackPressed). */
    @Suppress("DEPRECATION")
    private fun back(activity: MainActivity) {
        activity.onBackPressed()
        AppHarness.idle(0)
    }

    private fun card(activity: MainActivity, section: String) = AppHarness.card(activity, section)

    /**
     * Tool cards show progressFragment first (see backPressFollowsTheScreen); this waits until
     * some other screen is current.
     */
    private fun loaded(activity: MainActivity) = AppHarness.idleUntil { at(activity) != "progressFragment" }

    /**
     * Only a dialog still showing counts, so a dismissed latest dialog yields null, which tests
     * use to assert that a dialog closed.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Throws when no dialog is showing, so each use also asserts that one is open.
     */
    private fun text(id: Int) = dialog()!!.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = dialog()!!.findViewById<View>(id).performClick()

    @Test
    fun startBuildsTheGraphAndSetsTheHostUp() {
        // trackedEvents is a static list kept across tests; clearing it makes the later counts of
        // two reflect only this test.
        Adjust.trackedEvents.clear()
        // Shared storage; all-files and usage access not granted yet.
        val ops = shadowOf(AppHarness.context.getSystemService(AppOpsManager::class.java))
        // MODE_DEFAULT for both ops is what makes permissionsMissing come out true further down.
        for (op in listOf(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.OPSTR_GET_USAGE_STATS))
            ops.setMode(op, Process.myUid(), AppHarness.context.packageName, AppOpsManager.MODE_DEFAULT)
        // A mounted primary volume at /sdcard with a null fsUuid gives the storage figures
        // something to read.
        shadowOf(AppHarness.context.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("primary", File("/sdcard"), "Internal", Process.myUserHandle(), "mounted").setFsUuid(null).build()
        )
        // A Play Store whose referrer service is bound but fails when asked.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val pm = shadowOf(AppHarness.context.packageManager)
        // A version code is set so the store package has a PackageInfo with a version.
        pm.installPackage(PackageInfo().apply { packageName = store.packageName; longVersionCode = 80837300 })
        // The service plus its intent filter let the install-referrer bind intent resolve to this
        // component.
        pm.addServiceIfNotPresent(store)
        pm.addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Binding succeeds, but the stub's c() throws RemoteException, which sends the referrer
        // listener down its failure path.
        shadowOf(AppHarness.context as Application).setComponentNameAndServiceForBindService(store,
            object : IGetInstallReferrerService.Stub() { override fun c(bundle: Bundle?): Bundle = throw RemoteException() })
        val activity = AppHarness.start(0).get()
        // Every keyed view model (keys are class names) comes through the DI factory.
        val map = (activity.generatedComponent() as app.viewmodel.ActivityEntryPoint).viewModelComponents().viewModelMap
        val keys = map.javaClass.getDeclaredField("keys").apply { isAccessible = true }.get(map) as Map<*, *>
        // One key for each view model class registered with the DI factory.
        assertEquals(27, keys.size)
        val screen = AppHarness.screen(activity)!!
        // Each class is loaded by name and requested through a provider scoped to the current
        // screen. It must come back as that exact type, and the class name is the failure message.
        for (name in keys.keys) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name as String, true, activity.classLoader) as Class<ViewModel>
            assertTrue(name, type.isInstance(ViewModelProvider(screen)[type]))
        }
        // An activity-scoped provider must return the same MainViewModel instance the activity
        // itself exposes.
        val shared = ViewModelProvider(screen.requireActivity())[MainViewModel::class.java]
        assertSame(activity.getViewModel(), shared)

        // Compared as sets, so the order of the dynamic shortcuts does not matter.
        val shortcuts = activity.getSystemService(ShortcutManager::class.java).dynamicShortcuts.map { it.intent!!.action }
        assertEquals(setOf("ANTIVIRUS", "JUNK", "APP_MONITORING", "SENSORS_CALIBRATION"), shortcuts.toSet())
        assertEquals(true, shared.permissionsMissing.value)
        // Kept for the relaunch at the end, where the stored value must be unchanged.
        val first = TimestampPrefs.getLong(activity, "FIRST_START_TIME", 0L)
        assertTrue(first > 0)
        assertEquals(adnetwork.AdNetwork.ADMOB, shared.getAdNetwork())
        // The listener's failure path: nothing kept, and the connection is closed again.
        assertFalse(activity.getSharedPreferences("postback", 0).getBoolean("IS_SENT", false))
        assertEquals(1, shadowOf(AppHarness.context as Application).unboundServiceConnections.size)
        // The storage figures (Robolectric's default device: 8 GB, half used) go to Adjust once each.
        AppHarness.idleUntil { Adjust.trackedEvents.size == 2 }
        assertEquals(listOf("size_10_16", "used_50_60"), Adjust.trackedEvents.map { it.eventToken })
        // A second launch adds no Adjust events and keeps the first start time.
        val again = launch()
        assertEquals(2, Adjust.trackedEvents.size)
        assertEquals(first, TimestampPrefs.getLong(again, "FIRST_START_TIME", 0L))
    }

    @Test
    fun splashLeadsToTheIntroFirstThenTheDashboard() {
        AppHarness.device()
        // Only create and start run, so the splash is still current and its version text can be
        // read before resume lets it route.
        val first = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val activity = first.get()
        assertEquals("splashFragment", at(activity))
        assertEquals("App version 1.0", activity.findViewById<TextView>(R.id.versionText).text.toString())
        first.postCreate(null).resume().visible()
        AppHarness.idleUntil { at(activity) != "splashFragment" }
        assertEquals("introFragment", at(activity))
        // Reaching the intro clears FIRST_START, so the next start counts as a returning one.
        assertEquals(false, AppHarness.settings.getBoolean("FIRST_START", true))
        assertNotNull(activity.getViewModel().memoryInfo.value)

        // Another first start, with the intro's progress variant.
        AppHarness.settings.edit().putBoolean("FIRST_START", true).commit()
        AppHarness.remoteConfig("isShowIntro=true")
        assertEquals("introProgressFragment", at(launch()))

        // That launch cleared FIRST_START again, so this one reaches the dashboard with showPolicy
        // set in its arguments.
        val returning = launch()
        assertEquals("dashboardFragment", at(returning))
        assertEquals(true, AppHarness.nav(returning).currentBackStackEntry!!.arguments!!.getBoolean("showPolicy"))
        assertTrue(AppHarness.settings.getBoolean("ALREADY_REQUESTED_PERMISSION_SPLASH", false))
    }

    @Test
    fun shortcutsAndNotificationTapsRouteFromTheSplash() {
        // Maps each shortcut or notification action to the destination the splash must route it
        // to.
        val routes = mapOf(
            "ANTIVIRUS" to "antivirusFragment", "JUNK" to "junkFragment", "APP_MONITORING" to "appsMonitoringFragment",
            "SENSORS_CALIBRATION" to "sensorCalibrationFragment", "BATTERY_INFO" to "infoBatteryFragment",
            "DEVICE_INFO" to "infoDeviceFragment", "DEVICE_MEMORY" to "infoMemoryFragment", "WIFI_INFO" to "infoWifiFragment"
        )
        // Each action gets a fresh returning-user launch, and the action is the failure message.
        for ((action, screen) in routes) {
            val activity = home(action)
            assertEquals(action, screen, at(activity))
            // Opened straight from the splash, the junk screen gets its scan through junkLoading.
            if (action == "JUNK") assertTrue(AppHarness.idleUntil { activity.getViewModel().junkItems.value != null })
        }
    }

    @Test
    fun notificationServicePostsTheEntriesTheActivityOpens() {
        // The permission is granted before the start, so the activity starts NotificationService,
        // which the next lines check.
        shadowOf(AppHarness.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppHarness.returningUser()
        val started = shadowOf(AppHarness.start(0).get()).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component!!.className)
        // Robolectric records started services without running them, so the service is built and
        // its start command run by hand.
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)
        val manager = shadowOf(AppHarness.context.getSystemService(NotificationManager::class.java))
        val posted = manager.activeNotifications.single()
        // Each action's PendingIntent is unwrapped to its saved Intent, and the one with action
        // JUNK is kept.
        val junk = posted.notification.actions.map { shadowOf(it.actionIntent).savedIntent }.first { it.action == "JUNK" }
        // The intent carries the posted notification's id.
        assertEquals(posted.id, junk.getIntExtra("notificationId", -1))
        assertEquals("junkFragment", at(launch(intent = junk)))
        // After the activity opens from that intent, no notification is left active.
        assertEquals(0, manager.size())
    }

    @Test
    fun forcedLanguageAndFontScale() {
        // FORCED_ALREADY is stored as true alongside Spanish; the activity still comes up in
        // Spanish.
        AppHarness.settings.edit().putBoolean("FORCED_SPANISH", true).putBoolean("FORCED_ALREADY", true).commit()
        // A system font scale of 1.5 comes out as 1.2 in the activity's configuration.
        RuntimeEnvironment.setFontScale(1.5f)
        val activity = AppHarness.start(0).get()
        assertEquals("es", activity.resources.configuration.locales[0].language)
        assertEquals(1.2f, activity.resources.configuration.fontScale, 0.001f)
        // A language forced later is applied once, when the splash routes.
        AppHarness.settings.edit().putBoolean("FORCED_SPANISH", false).putBoolean("FORCED_ALREADY", false)
            .putBoolean("FORCED_FILIPINO", true).commit()
        // With FORCED_ALREADY false and Filipino forced, this launch sets FORCED_ALREADY and comes
        // up with language tl.
        val next = launch()
        assertTrue(AppHarness.settings.getBoolean("FORCED_ALREADY", false))
        assertEquals("tl", next.resources.configuration.locales[0].language)
    }

    @Test
    fun screensAreTrackedAdsStayEmptyAndTheExitIsLogged() {
        // The events list is shared across tests, so it is cleared first.
        val analytics = FirebaseAnalytics.instance
        analytics.events.clear()
        AppHarness.returningUser()
        AppHarness.device()
        val intent = Intent(AppHarness.context, MainActivity::class.java).setAction("BATTERY_INFO")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val vm = controller.get().getViewModel()
        // Ads are set up after 5 s; the stand-in never fills.
        AppHarness.idleUntil { vm.isAdsInitialized() }
        // The interstitial exists after initialisation, but its LiveData holds no ad.
        assertNull(vm.getInterstitial()!!.getLiveData().value)
        assertEquals("admob", analytics.userProperties["mediation_platform"])
        assertEquals("BATTERY_INFO", vm.currentSection.value)
        // Destroying the activity is what queues the exit event.
        controller.pause().stop().destroy()
        // WorkManager runs the exit worker on its own threads.
        var exit: Bundle? = null
        // The list is filled from worker threads, so each poll reads it under its lock.
        AppHarness.idleUntil {
            exit = synchronized(analytics.events) { analytics.events.firstOrNull { it.first == "at_exit_screen" }?.second }
            exit != null
        }
        assertEquals("BatteryFragment", exit!!.getString("exit_screen"))
        assertEquals("BATTERY_INFO", exit!!.getString("exit_section"))
        assertEquals("2", exit!!.getString("exit_counter"))
    }

    @Test
    fun backPressFollowsTheScreen() {
        // On the dashboard the first back only shows a toast. After 3 s idle, the next back again
        // only warns. The one right after finishes the activity.
        val activity = home()
        assertEquals("dashboardFragment", at(activity))
        back(activity)
        assertEquals("Click back button again to exit", ShadowToast.getTextOfLatestToast())
        AppHarness.idle(3)
        back(activity)
        assertFalse(activity.isFinishing)
        back(activity)
        assertTrue(activity.isFinishing)

        val tool = home()
        // A tool card passes through progressFragment; back there shows a wait toast and stays put
        // until loading ends.
        card(tool, "BATTERY_INFO")
        assertEquals("progressFragment", at(tool))
        back(tool)
        assertEquals("Please wait progress finish.", ShadowToast.getTextOfLatestToast())
        loaded(tool)
        assertEquals("infoBatteryFragment", at(tool))
        back(tool)
        assertEquals("dashboardFragment", at(tool))
        // A result screen (its real entry is the antivirus scan, area C: opened directly here).
        AppHarness.nav(tool).navigate(R.id.antivirusResultFragment)
        back(tool)
        assertEquals("Click back button again to open dashboard screen", ShadowToast.getTextOfLatestToast())
        back(tool)
        assertEquals("dashboardFragment", at(tool))

        // A screen opened from the splash (a shortcut) has no dashboard below: back opens it.
        val shortcut = home("WIFI_INFO")
        back(shortcut)
        assertEquals("dashboardFragment", at(shortcut))
        assertTrue(shortcut.navigatedToDashboard)
        AppHarness.idle(1)
        assertFalse(shortcut.navigatedToDashboard)
    }

    @Test
    fun exitDialogRecommendsTheLastSection() {
        // The exit dialog is switched on through remote config for this test.
        AppHarness.remoteConfig("exitDialogEnabled=true")
        val activity = home("JUNK")
        (AppHarness.screen(activity) as JunkFragment).binding.backButton.performClick()
        AppHarness.idle(0)
        back(activity)
        assertEquals(activity.getString(R.string.exit_dialog_title_junk), text(R.id.titleView))
        assertEquals(activity.getString(R.string.exit_dialog_app_exit), text(R.id.primaryButton))
        // The call-to-action button opens progressFragment with type JUNK_SCAN rather than
        // exiting.
        click(R.id.ctaButton)
        AppHarness.idle(0)
        assertEquals("progressFragment", at(activity))
        assertEquals("JUNK_SCAN", AppHarness.nav(activity).currentBackStackEntry!!.arguments!!.getString("type"))
        loaded(activity)

        // Closed: within two minutes back goes on without the dialog.
        (AppHarness.screen(activity) as JunkFragment).binding.backButton.performClick()
        AppHarness.idle(0)
        back(activity)
        // Closing the dialog suppresses it: the next back press shows the exit toast instead.
        click(R.id.closeButton)
        assertNull(dialog())
        back(activity)
        assertNull(dialog())
        assertEquals("Click back button again to exit", ShadowToast.getTextOfLatestToast())

        // Two minutes on (the close is dated back), a result screen's dialog leads to the dashboard.
        AppHarness.settings.edit().putLong("LAST_CLOSED_EXIT", System.currentTimeMillis() - 121_000L).commit()
        AppHarness.nav(activity).navigate(R.id.antivirusResultFragment)
        back(activity)
        assertEquals(activity.getString(R.string.exit_dialog_title_antivirus), text(R.id.titleView))
        assertEquals(activity.getString(R.string.exit_dialog_go_dashboard), text(R.id.primaryButton))
        // From a result screen the primary button leads to the dashboard.
        click(R.id.primaryButton)
        AppHarness.idle(0)
        assertEquals("dashboardFragment", at(activity))
        back(activity)
        // On the dashboard the same primary button finishes the activity.
        click(R.id.primaryButton)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreationKeepsTheScreenAndItsBackStack() {
        AppHarness.returningUser()
        AppHarness.settings.edit().putBoolean("FIRST_CALIBRATION", false).commit()
        AppHarness.device()
        // Built without the home helper so the same controller can be recreated later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHarness.idleUntil { at(controller.get()) == "dashboardFragment" }
        card(controller.get(), "SENSORS_CALIBRATION")
        // A configuration change (a rotation) recreates the activity.
        controller.recreate()
        AppHarness.idle(1)
        val activity = controller.get()
        assertEquals("sensorCalibrationFragment", at(activity))
        // The dashboard stays below the sensor screen after recreation, so the back stack
        // survives.
        assertEquals(R.id.dashboardFragment, AppHarness.nav(activity).previousBackStackEntry!!.destination.id)
    }

    @Test
    fun sensorCardOpensTheSensorList() {
        val activity = home()
        card(activity, "SENSORS_CALIBRATION")
        assertEquals("sensorCalibrationFragment", at(activity))
    }

    @Test
    fun policyDialogGatesTheAntivirus() {
        val activity = home()
        // Clearing the agreement flag makes the antivirus card show the policy dialog.
        AppHarness.settings.edit().putBoolean("ALREADY_AGREED_1", false).commit()
        card(activity, "ANTIVIRUS")
        val policy = dialog()!!
        val ok = policy.findViewById<View>(R.id.okBtn)
        val agree = policy.findViewById<CheckBox>(R.id.policy_agreement)
        // OK is enabled exactly while the agreement box is checked, and unchecking disables it
        // again.
        assertFalse(ok.isEnabled)
        agree.performClick()
        assertTrue(ok.isEnabled)
        agree.performClick()
        assertFalse(ok.isEnabled)
        // Closing without agreeing dismisses the dialog and leaves the dashboard current.
        click(R.id.closeBtn)
        assertNull(dialog())
        assertEquals("dashboardFragment", at(activity))

        card(activity, "ANTIVIRUS")
        click(R.id.policy_agreement)
        click(R.id.okBtn)
        AppHarness.idle(0)
        assertNull(dialog())
        // Agreeing stores ALREADY_AGREED_1 and opens the antivirus screen.
        assertTrue(AppHarness.settings.getBoolean("ALREADY_AGREED_1", false))
        assertEquals("antivirusFragment", at(activity))

        // In demo mode a toast says so, and the agreement leads to the permission intro.
        AppHarness.remoteConfig("demoMode=true")
        val demo = home()
        AppHarness.settings.edit().putBoolean("ALREADY_AGREED_1", false).commit()
        // In demo mode the card shows a toast and the policy dialog still appears; agreeing then
        // opens permissionIntroFragment.
        card(demo, "ANTIVIRUS")
        assertEquals("Not available in DEMO mode.", ShadowToast.getTextOfLatestToast())
        click(R.id.policy_agreement)
        click(R.id.okBtn)
        AppHarness.idle(0)
        assertEquals("permissionIntroFragment", at(demo))
    }

    /** Starts MainActivity with the remote [config] switches on and lets it reach the dashboard. */
    private fun startWith(vararg config: String): MainActivity {
        AppHarness.remoteConfig(*config)
        val activity = AppHarness.start(0).get()
        AppHarness.idleUntil { at(activity) == "dashboardFragment" }
        // The extra idle(0) runs anything still queued after the dashboard appears, before callers
        // inspect the activity.
        AppHarness.idle(0)
        return activity
    }

    @Test
    fun splashAsksForNotificationsThenBatteryOnce() {
        AppHarness.returningUser()
        // With the flag cleared, the splash asks for permissions on this start; notificationType=C
        // selects the dialog tagged Notification_TYPE_C.
        AppHarness.settings.edit().putBoolean("ALREADY_REQUESTED_PERMISSION_SPLASH", false).commit()
        val activity = startWith("notificationType=C")
        val asked = activity.supportFragmentManager.findFragmentByTag("Notification_TYPE_C") as DialogFragment
        asked.requireDialog().findViewById<View>(R.id.allowButton).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The allow button requests the permission with request code 345.
        assertEquals(345, request.requestCode)
        shadowOf(AppHarness.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The grant is fed back by hand (0 is PERMISSION_GRANTED), after which NotificationService
        // is started.
        activity.onRequestPermissionsResult(345, request.requestedPermissions, intArrayOf(0))
        assertEquals(NotificationService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        assertTrue(activity.hasNotificationPermission())

        // With notifications allowed, the battery-optimisation dialog is asked instead, once.
        AppHarness.settings.edit().putBoolean("ALREADY_REQUESTED_PERMISSION_SPLASH", false).commit()
        val next = startWith("batteryOptimizationNeeded=true")
        val battery = next.supportFragmentManager.findFragmentByTag("Battery_TYPE_BASE") as DialogFragment
        battery.requireDialog().findViewById<View>(R.id.allowButton).performClick()
        // Allow opens the system screen asking to ignore battery optimisations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(next).nextStartedActivity.action)
        // No flag reset this time, and this start shows no battery dialog.
        val later = startWith("batteryOptimizationNeeded=true")
        assertNull(later.supportFragmentManager.findFragmentByTag("Battery_TYPE_BASE"))
    }
}
