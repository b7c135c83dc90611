package com.utils.antivirustoolkit.info

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.DataBase
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.about.AboutDataSettingsFragment
import com.utils.antivirustoolkit.ui.about.AboutFragment
import com.utils.antivirustoolkit.ui.about.LicenseArticleDetailsFragment
import com.utils.antivirustoolkit.ui.about.LicenseSdkFragment
import com.utils.antivirustoolkit.ui.dashboard.DashboardFragment
import com.utils.antivirustoolkit.ui.info_battery.InfoBatteryFragment
import com.utils.antivirustoolkit.ui.info_device.InfoDeviceFragment
import com.utils.antivirustoolkit.ui.info_memory.InfoMemoryFragment
import com.utils.antivirustoolkit.ui.info_wifi.InfoWifiFragment
import kotlinx.coroutines.runBlocking
import model.RecommendationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWifiInfo
import com.utils.antivirustoolkit.ui.dashboard.DashboardAdapter

/** The battery, device, memory, Wi-Fi and About screens, opened from their dashboard cards. */
// A tall screen, so every row of a list is laid out.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    private val context get() = AppHarness.context

    @Test
    fun batteryScreenShowsTheStickyBroadcastAndReadsItAgainEachSecond() {
        val screen = openCard(RecommendationType.BATTERY_INFO, flagged = RecommendationType.ANTIVIRUS).reach<InfoBatteryFragment>()
        // No battery broadcast yet: nothing to show, but the poll goes on.
        assertEquals(listOf<String>(), rows(screen.binding.infoList))
        battery(37, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD)
        AppHarness.idle(1)
        assertEquals("37%", screen.binding.batteryLevel!!.text.toString())
        assertTrue(rows(screen.binding.infoList).containsAll(listOf("State: Charging", "Health: Good")))

        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        AppHarness.idle(1)
        assertEquals("100%", screen.binding.batteryLevel!!.text.toString())
        assertTrue(rows(screen.binding.infoList).containsAll(listOf("State: Full", "Health: Overheated")))

        // The card recommends the flagged section; closing it hides it (ModalHelper 15).
        val card = screen.binding.recommendationView
        assertEquals(View.VISIBLE, card.visibility)
        card.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun deviceScreenListsTheDeviceAndItsCardOpensTheRecommendedSection() {
        memory(ram = 4L shl 30, free = 1L shl 30)
        val activity = openCard(RecommendationType.DEVICE_INFO, flagged = RecommendationType.DEVICE_MEMORY)
        val screen = activity.reach<InfoDeviceFragment>()
        val shown = rows(screen.binding.infoList)
        assertTrue(shown.toString(), shown.containsAll(listOf("Model: " + Build.MODEL, "RAM: 4.3 GB")))

        // Open (ModalHelper 20) goes through the progress screen to the memory screen.
        screen.binding.recommendationView.findViewById<View>(R.id.openButton).performClick()
        activity.reach<InfoMemoryFragment>()
    }

    @Test
    fun memoryScreenShowsRamAndStorageAndBackReturnsToTheDashboard() {
        memory(ram = 8L shl 30, free = 2L shl 30)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 750, 250)
        val activity = openCard(RecommendationType.DEVICE_MEMORY)
        val screen = activity.reach<InfoMemoryFragment>()
        AppHarness.idleUntil { screen.binding.ramItem.value.text.isNotEmpty() }
        assertEquals("6.4 GB used of 8.6 GB", screen.binding.ramItem.value.text.toString())
        assertEquals("75%", screen.binding.ramItem.percent.text.toString())
        assertEquals(75, screen.binding.storageItem.bar.progress)
        assertEquals("75%", screen.binding.storageItem.percent.text.toString())

        screen.binding.toolbar.actionButton.performClick()
        activity.reach<DashboardFragment>()
    }

    @Test
    fun wifiScreenAsksForLocationAndReadsTheNetworkNameOnceGranted() {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        // Without the location permission the system hides the network name.
        connect(wifi, "<unknown ssid>")
        val activity = openCard(RecommendationType.WIFI_INFO, flagged = RecommendationType.DEVICE_INFO)
        val screen = activity.reach<InfoWifiFragment>()
        assertTrue(rows(screen.binding.infoList).contains("Network name: <unknown ssid>"))

        // The user allows it: the answer reaches the screen as request 77 and the facts are read again.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        connect(wifi, "office")
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(activity, PackageManager.PERMISSION_GRANTED))
        AppHarness.idle(1)
        val shown = rows(screen.binding.infoList)
        assertTrue(shown.toString(), shown.containsAll(listOf("Wi-Fi: Connected", "Network name: office")))

        // The card's open (ModalHelper, other kinds) leads to the recommended section.
        screen.binding.recommendationView.findViewById<View>(R.id.openButton).performClick()
        activity.reach<InfoDeviceFragment>()
    }

    @Test
    fun aboutShowsItsTitleAndOpensTheDataSettings() {
        val activity = openCard(RecommendationType.ABOUT)
        val about = activity.reach<AboutFragment>()
        AppHarness.idle(1)
        assertEquals("About", about.binding.header.title.text.toString())

        about.binding.aboutLinks.getChildAt(0).performClick()
        val settings = activity.reach<AboutDataSettingsFragment>()
        AppHarness.idle(1)
        assertEquals("Data settings", settings.binding.header.title.text.toString())
        assertEquals(listOf("Usage access", "App permissions"), texts(settings.binding.dataSettingsList, R.id.settingTitle))

        settings.binding.toolbar.actionButton.performClick()
        activity.reach<AboutFragment>()
    }

    @Test
    fun licencesAreSortedSearchableAndATapOpensTheLicence() {
        val activity = openCard(RecommendationType.ABOUT)
        activity.reach<AboutFragment>().binding.aboutLinks.getChildAt(1).performClick()
        val list = activity.reach<LicenseSdkFragment>()
        AppHarness.idle(1)
        assertEquals("SDKs and licences", list.binding.header.title.text.toString())
        val names = list.licenses.map { it.license }
        assertEquals(16, names.size)
        assertEquals(names.sortedBy { it.lowercase() }, names)
        assertEquals(names.take(5), texts(list.binding.recyclerView, R.id.linkTitle).take(5))

        list.binding.searchView.setQuery("GLIDE", false)
        AppHarness.idle(1)
        assertEquals(listOf("Glide"), texts(list.binding.recyclerView, R.id.linkTitle))

        list.binding.recyclerView.getChildAt(0).performClick()
        val detail = activity.reach<LicenseArticleDetailsFragment>()
        assertEquals(names.indexOf("Glide"), detail.requireArguments().getInt("project_index"))
        assertEquals("Glide 4.16.0", detail.requireView().findViewById<TextView>(R.id.articleTitle).text.toString())
        val text = detail.requireView().findViewById<TextView>(R.id.articleText).text.toString()
        assertTrue(text, text.startsWith("BSD, part MIT and Apache 2.0"))
    }

    private fun connect(wifi: WifiManager, ssid: String) = shadowOf(wifi).setConnectionInfo(
        ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID(ssid); shadowOf(this).setNetworkId(1) }
    )

    private fun battery(level: Int, status: Int, health: Int) {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
        )
    }

    private fun memory(ram: Long, free: Long) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = ram; availMem = free })
    }

    /** The user answers the open permission prompts with [result]; gives the permissions asked for. */
    private fun answer(activity: MainActivity, result: Int): List<String> {
        val asked = ArrayList<String>()
        while (true) {
            val request = shadowOf(activity).nextStartedActivityForResult ?: return asked
            val names = request.intent.getStringArrayExtra(NAMES) ?: continue
            asked += names
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().putExtra(NAMES, names).putExtra(RESULTS, IntArray(names.size) { result }))
        }
    }

    /**
     * A returning user (sections stored, junk cleaned just now, [flagged] with a problem waiting)
     * answers the start's prompts, then taps the section's card; the progress screen opens it.
     */
    private fun openCard(type: RecommendationType, flagged: RecommendationType? = null): MainActivity {
        AppHarness.returningUser()
        AppHarness.settings.edit().putLong("LAST_JUNK_CLEAN", System.currentTimeMillis()).commit()
        val db = Room.databaseBuilder(context, DataBase::class.java, "AppDb").allowMainThreadQueries().build()
        runBlocking {
            db.sectionDao().insertAll(RecommendationType.entries.map { AppSectionModel(it.name, if (it == flagged) 1 else 0, 0, 0) })
        }
        db.close()
        val activity = AppHarness.start(2).get()
        activity.tapCard(type) { answer(activity, PackageManager.PERMISSION_DENIED) }
        return activity
    }

    /** The shown rows of [list], each as the texts of its views [ids] joined by ": ". */
    private fun texts(list: ViewGroup, vararg ids: Int) = (0 until list.childCount).map { i ->
        ids.joinToString(": ") { list.getChildAt(i).findViewById<TextView>(it).text }
    }

    private fun rows(list: ViewGroup) = texts(list, R.id.infoLabel, R.id.infoValue)

    private companion object {
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}

/** Lets the app run until a [T] screen is shown (AppsMonitoringTest uses this and tapCard too). */
internal inline fun <reified T> MainActivity.reach(): T = AppHarness.idleUntil { AppHarness.screen(this) is T }.let { AppHarness.screen(this) as T }

/** Waits for the dashboard card of [type], runs [first], then taps the card; the progress screen opens the section. */
internal fun MainActivity.tapCard(type: RecommendationType, first: () -> Unit = {}) {
    val list = reach<DashboardFragment>().binding.recyclerView
    AppHarness.idleUntil { (list.adapter as DashboardAdapter?)?.items?.any { it.name == type.name } == true }
    first()
    val index = (list.adapter as DashboardAdapter).items.indexOfFirst { it.name == type.name }
    list.scrollToPosition(index)
    AppHarness.idle(1)
    list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
}
