package com.utils.antivirustoolkit.home

import android.app.AlertDialog
import android.app.AppOpsManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.intro.IntroFragment
import com.utils.antivirustoolkit.ui.intro.IntroProgressFragment
import com.utils.antivirustoolkit.ui.permissions.PermissionIntroFragment
import com.utils.antivirustoolkit.ui.permissions.StorageAccessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The first start's intro, intro progress and permission screens, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeIntroTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val here get() = AppHarness.nav(activity).currentDestination?.id

    /** A first start on a device where all-files access is [granted] or not; [config] turns remote switches on. */
    private fun firstStart(granted: Boolean, vararg config: String) {
        storageAccess(granted)
        if (config.isNotEmpty()) AppHarness.remoteConfig(*config)
        controller = AppHarness.start(0)
        settle { here != R.id.splashFragment }
    }

    private fun storageAccess(granted: Boolean) {
        val context = AppHarness.context
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", context.applicationInfo.uid, context.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        )
    }

    private fun settle(done: () -> Boolean) = AppHarness.idleUntil(done = done)

    /** Continue on each intro page; the last one leaves the intro. */
    private fun throughIntro() {
        val intro = AppHarness.screen(activity) as IntroFragment
        for (page in 0 until 5) {
            if (here != R.id.introFragment) return
            intro.binding.continueButton.performClick()
            AppHarness.idle(1)
        }
    }

    private fun agreeToPolicy() {
        AppHarness.idle(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val ok = dialog.findViewById<View>(R.id.okBtn)
        assertFalse(ok.isEnabled)
        dialog.findViewById<CheckBox>(R.id.policy_agreement).performClick()
        ok.performClick()
        AppHarness.idle(1)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun introContinueClearsFirstStartAndOpensPermissionIntro() {
        firstStart(granted = false)
        assertEquals(R.id.introFragment, here)
        throughIntro()
        assertFalse(AppHarness.settings.getBoolean("FIRST_START", true))
        assertEquals(R.id.permissionIntroFragment, here)
    }

    @Test
    fun introProgressLanguageSheetThenNextScreen() {
        firstStart(false, "isShowIntro=true", "showLanguageDialog=true")
        assertEquals(R.id.introProgressFragment, here)
        val screen = AppHarness.screen(activity) as IntroProgressFragment
        assertEquals(View.INVISIBLE, screen.binding.continueButton.visibility)
        settle { screen.binding.continueButton.visibility == View.VISIBLE }
        screen.binding.continueButton.performClick()
        AppHarness.idle(1)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        // The sheet is shown once: a second tap while it is open adds none.
        screen.binding.continueButton.performClick()
        assertTrue(ShadowDialog.getLatestDialog() === sheet)
        sheet.findViewById<View>(R.id.selectSecondBtn)!!.performClick()
        settle { here != R.id.introProgressFragment }
        assertTrue(AppHarness.settings.getBoolean("FORCED_SPANISH", false))
        assertFalse(sheet.isShowing)
        assertEquals(R.id.permissionIntroFragment, here)
    }

    @Test
    fun introProgressPhilippineSheet() {
        firstStart(false, "isShowIntro=true", "showPhLanguageDialog=true")
        val screen = AppHarness.screen(activity) as IntroProgressFragment
        settle { screen.binding.continueButton.visibility == View.VISIBLE }
        screen.binding.continueButton.performClick()
        AppHarness.idle(1)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.selectFirstBtn)!!.performClick()
        settle { here != R.id.introProgressFragment }
        assertTrue(AppHarness.settings.getBoolean("FORCED_FILIPINO", false))
    }

    @Test
    fun introProgressWithoutSheetGoesToDashboardWhenAccessIsThere() {
        firstStart(true, "isShowIntro=true", "notificationType=A")
        val screen = AppHarness.screen(activity) as IntroProgressFragment
        settle { screen.binding.continueButton.visibility == View.VISIBLE }
        screen.binding.continueButton.performClick()
        settle { here != R.id.introProgressFragment }
        assertEquals(R.id.dashboardFragment, here)
        // The notification check ran on the way (no permission yet: dialog A).
        AppHarness.idle(1)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Notification_TYPE_A") != null)
    }

    @Test
    fun permissionIntroAllowAsksForAccessThenDashboard() {
        firstStart(granted = false)
        throughIntro()
        val allow = (AppHarness.screen(activity) as PermissionIntroFragment).binding.allowButton
        allow.performClick()
        allow.performClick() // a second tap, once the screen has changed, does nothing
        AppHarness.idle(1)
        assertEquals(R.id.permissionRequestFragment, here)
        (AppHarness.screen(activity) as StorageAccessFragment).binding.allowButton.performClick()
        agreeToPolicy()
        assertTrue(AppHarness.settings.getBoolean("ALREADY_AGREED_1", false))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        assertEquals(123, request.requestCode)
        // Back from the settings screen without access: the screen stays; with access: the dashboard.
        controller.pause().resume()
        AppHarness.idle(1)
        assertEquals(R.id.permissionRequestFragment, here)
        storageAccess(true)
        controller.pause().resume()
        settle { here == R.id.dashboardFragment }
        assertEquals(R.id.dashboardFragment, here)
    }

    @Test
    fun permissionIntroAAllowAndSkip() {
        firstStart(false, "introVariant=A")
        throughIntro()
        assertEquals(R.id.permissionIntroAFragment, here)
        val screen = AppHarness.screen(activity) as StorageAccessFragment
        screen.binding.allowButton.performClick()
        agreeToPolicy()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.action)
        assertEquals("package:" + activity.packageName, asked.intent.dataString)
        assertEquals(123, asked.requestCode)
        // Once agreed, allow asks for access at once, with no dialog.
        val dialogs = ShadowAlertDialog.getShownDialogs().size
        screen.binding.allowButton.performClick()
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size)
        assertEquals(
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            shadowOf(activity).nextStartedActivityForResult.intent.action
        )
        screen.binding.skipButton.performClick()
        AppHarness.idle(1)
        assertEquals(R.id.dashboardFragment, here)
    }

    @Test
    fun permissionRequestSkipOpensDashboardWithPolicy() {
        firstStart(granted = false)
        throughIntro()
        (AppHarness.screen(activity) as PermissionIntroFragment).binding.allowButton.performClick()
        AppHarness.idle(1)
        (AppHarness.screen(activity) as StorageAccessFragment).binding.skipButton.performClick()
        settle { here == R.id.dashboardFragment }
        agreeToPolicy()
    }

    @Test
    fun permissionIntroSkipOpensDashboardWithPolicy() {
        firstStart(granted = false)
        throughIntro()
        (AppHarness.screen(activity) as PermissionIntroFragment).binding.skipButton.performClick()
        settle { here == R.id.dashboardFragment }
        assertEquals(R.id.dashboardFragment, here)
        agreeToPolicy()
        assertTrue(AppHarness.settings.getBoolean("ALREADY_AGREED_1", false))
        assertEquals(R.id.dashboardFragment, here)
    }
}
