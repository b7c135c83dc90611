package com.utils.antivirustoolkit.home

import app.helpers.Prefs
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.dashboard.DashboardFragment
import core.AppRepository
import kotlinx.coroutines.runBlocking
import model.RecommendationType
import model.ScanLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor
import com.utils.antivirustoolkit.ui.dashboard.DashboardAdapter
import viewmodel.MainViewModel

/** The dashboard, the progress screen, the recommendation cards and the section records. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val here get() = AppHarness.nav(activity).currentDestination?.id
    private val dashboard get() = AppHarness.screen(activity) as DashboardFragment
    private val main get() = ViewModelProvider(activity)[MainViewModel::class.java]
    private val cards get() = (dashboard.binding.recyclerView.adapter as DashboardAdapter?)?.items.orEmpty().map { it.name }
    private val dao get() = (dashboard.viewModel.repository.delegate as AppRepository).database.sectionDao()
    private fun rows() = runBlocking { dao.getAll() }.associate { it.name to it.count }

    /** A returning user's start, until the dashboard lists every stored section. */
    private fun start() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        AppHarness.returningUser()
        AppHarness.device()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { here == R.id.dashboardFragment && cards.size == 9 && rows().size == 10 }
    }

    private fun settle(done: () -> Boolean) = AppHarness.idleUntil(done = done)

    private fun open(card: String, screen: Int) {
        val list = dashboard.binding.recyclerView
        list.scrollToPosition(cards.indexOf(card))
        AppHarness.idle(1)
        val holder = list.findViewHolderForAdapterPosition(cards.indexOf(card)) as DashboardAdapter.Holder
        assertEquals(card, holder.binding.appSection!!.name)
        holder.itemView.performClick()
        AppHarness.idle(1)
        assertEquals(R.id.progressFragment, here)
        settle { here == screen }
        assertEquals(screen, here)
    }

    /** Back until the dashboard (a screen opened from another section goes back to that one first). */
    private fun home() {
        for (i in 0 until 3) {
            activity.onBackPressedDispatcher.onBackPressed()
            settle { here == R.id.dashboardFragment && cards.size == 9 }
            if (here == R.id.dashboardFragment) return
        }
        assertEquals(R.id.dashboardFragment, here)
    }

    private fun problem(name: String) = runBlocking { dao.insert(AppSectionModel(name, 1, 0L, 0L)) }

    @Test
    fun dashboardListsStoredSectionsAndTakesReportedProblems() {
        start()
        assertEquals(
            listOf("DEVICE_INFO", "SENSORS_CALIBRATION", "APP_MONITORING", "ANTIVIRUS", "DEVICE_MEMORY", "FILE_MANGER", "BATTERY_INFO", "WIFI_INFO", "ABOUT"),
            cards
        )
        assertEquals(ScanLevel.LOW, dashboard.viewModel.securityState.value)
        // Problems reported since the last visit (and a junk clean just now): the next start takes them.
        AppHarness.settings.edit().putString("UNPROCESSED_PROBLEMS", "ANTIVIRUS")
            .putString("UNPROCESSED_SENSOR_PROBLEMS", "TOUCH_SCREEN").commit()
        Prefs.putLong(AppHarness.context, "LAST_JUNK_CLEAN", System.currentTimeMillis())
        start()
        settle {
            dashboard.viewModel.sensors.value.orEmpty().any { !it.isWorking } && dashboard.viewModel.problemsCount.value == 1 &&
                main.getRecommendations().value == listOf(RecommendationType.ANTIVIRUS)
        }
        assertNull(AppHarness.settings.getString("UNPROCESSED_PROBLEMS", null))
        assertNull(AppHarness.settings.getString("UNPROCESSED_SENSOR_PROBLEMS", null))
        assertEquals(1, rows()["ANTIVIRUS"])
        assertEquals(0, rows()["JUNK"])
        assertEquals(listOf("TOUCH_SCREEN"), dashboard.viewModel.sensors.value!!.filter { !it.isWorking }.map { it.name })
        assertEquals(1, dashboard.viewModel.problemsCount.value)
        assertEquals(ScanLevel.MEDIUM, dashboard.viewModel.securityState.value)
        assertEquals(listOf(RecommendationType.ANTIVIRUS), main.getRecommendations().value)
        // A card opens its section.
        open("DEVICE_MEMORY", R.id.infoMemoryFragment)
    }

    @Test
    fun cacheCheckAndSavedLayout() {
        start()
        // Nothing stored before: every section, JUNK recommended (no clean yet).
        assertEquals(10, rows().size)
        assertEquals(1, rows()["JUNK"])
        // A long press on the first card and a drag down past the second row: the drop saves the order.
        val list = dashboard.binding.recyclerView
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        val (x, y) = card.x + card.width / 2 to card.y + card.height / 2
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Int) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy * card.height / 4, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        AppHarness.idle(1)
        for (dy in 1..6) { touch(MotionEvent.ACTION_MOVE, dy); AppHarness.idle(1) }
        touch(MotionEvent.ACTION_UP, 6)
        settle { runBlocking { dao.getAll() }.first { it.name == "DEVICE_INFO" }.position == 2L }
        // A later start with stored sections only refreshes JUNK (cleaned a moment ago) and keeps the order.
        Prefs.putLong(AppHarness.context, "LAST_JUNK_CLEAN", System.currentTimeMillis())
        start()
        settle { rows()["JUNK"] == 0 }
        assertEquals(0, rows()["JUNK"])
        assertEquals(listOf("SENSORS_CALIBRATION", "APP_MONITORING", "DEVICE_INFO"), cards.take(3))
    }

    @Test
    fun firstVisitWithSensorsOpensCalibrationOnce() {
        shadowOf(AppHarness.context.getSystemService(SensorManager::class.java))
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        AppHarness.returningUser()
        AppHarness.device()
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val seen = ArrayList<Int>()
        AppHarness.nav(activity).addOnDestinationChangedListener { _, d, _ -> seen.add(d.id) }
        controller.postCreate(null).resume().visible()
        settle { R.id.sensorCalibrationFragment in seen }
        assertEquals(listOf(R.id.splashFragment, R.id.dashboardFragment, R.id.sensorCalibrationFragment), seen.take(3))
        // Back on the same dashboard it does not open again. (Popped here: back from the first sensor
        // check returns to the sensor list, which starts the first run again: area E's part.)
        AppHarness.nav(activity).popBackStack(R.id.dashboardFragment, false)
        seen.clear()
        AppHarness.idle(2)
        assertEquals(emptyList<Int>(), seen)
        // Once a calibration run has ended (FIRST_CALIBRATION false), a new dashboard does not open it.
        Prefs.putFlag(AppHarness.context, "FIRST_CALIBRATION", false)
        start()
        assertEquals(R.id.dashboardFragment, here)
    }

    @Test
    fun progressScreenLoadsAndOpensEachSection() {
        start()
        open("DEVICE_INFO", R.id.infoDeviceFragment)
        home()
        open("APP_MONITORING", R.id.appsMonitoringFragment)
        home()
        open("DEVICE_MEMORY", R.id.infoMemoryFragment)
        assertNotNull(main.memoryInfo.value)
        home()
        open("FILE_MANGER", R.id.fileManagerFragment)
        assertNotNull(main.files.value)
        home()
        open("BATTERY_INFO", R.id.infoBatteryFragment)
        home()
        // forceShowAd: the interstitial stand-in never fills, so the section opens all the same.
        // (No first-commit caller passes adDelay = true; the call stands in for one.)
        activity.navigateToSection(RecommendationType.WIFI_INFO, true)
        settle { here == R.id.infoWifiFragment }
        assertEquals(R.id.infoWifiFragment, here)
    }

    @Test
    fun recommendationsLeaveOutStoredNamesThatAreNoSection() {
        Prefs.putLong(AppHarness.context, "LAST_JUNK_CLEAN", System.currentTimeMillis())
        start()
        // A stored name that is no section (RATE) is left off the cards, and picking it clears both recommendations.
        problem("RATE")
        problem("DEVICE_MEMORY")
        settle { dashboard.viewModel.problemsCount.value == 2 }
        assertEquals(9, cards.size)
        assertEquals(emptyList<RecommendationType>(), main.getRecommendations().value)
        runBlocking { dao.insert(AppSectionModel("RATE", 0, 0L, 0L)) }
        settle { main.getRecommendations().value == listOf(RecommendationType.DEVICE_MEMORY) }
        assertEquals(listOf(RecommendationType.DEVICE_MEMORY), main.getRecommendations().value)
    }

    @Test
    fun openingSectionsClearsTheirRecords() {
        Prefs.putLong(AppHarness.context, "LAST_JUNK_CLEAN", System.currentTimeMillis())
        start()
        problem("BATTERY_INFO")
        problem("DEVICE_INFO")
        settle { dashboard.viewModel.problemsCount.value == 2 }
        open("BATTERY_INFO", R.id.infoBatteryFragment)
        home()
        settle { dashboard.viewModel.problemsCount.value == 1 }
        assertEquals(0, rows()["BATTERY_INFO"])
        assertEquals(1, rows()["DEVICE_INFO"])
        assertEquals(listOf(RecommendationType.DEVICE_INFO), main.getRecommendations().value)
        open("DEVICE_INFO", R.id.infoDeviceFragment)
        home()
        settle { dashboard.viewModel.problemsCount.value == 0 }
        assertEquals(0, rows()["DEVICE_INFO"])
        assertFalse(rows().any { it.key != "ABOUT" && (it.value ?: 0) > 0 })
    }
}
