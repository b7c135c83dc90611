package com.utils.antivirustoolkit.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.utils.antivirustoolkit.AppHarness
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.DataBase
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.CalibrationTouchScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import model.RecommendationType
import java.time.Duration

/**
 * The sensor calibration from the app's start: a returning user on a device whose sensors
 * Robolectric's sensor manager stands for. On a first calibration the dashboard opens the sensor
 * list, which starts the run by itself; each check's screen then takes its sensor's events,
 * touches or taps.
 */
@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class SensorCalibrationTest {
    private val manager get() = AppHarness.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private lateinit var activity: MainActivity

    private fun start(vararg sensors: Int) {
        sensors.forEach { shadowOf(manager).addSensor(ShadowSensor.newInstance(it)) }
        AppHarness.returningUser()
        activity = AppHarness.start().get()
    }

    private fun allSensors() = start(
        Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD,
        Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY, Sensor.TYPE_STEP_DETECTOR
    )

    private fun send(type: Int, vararg values: Float) = shadowOf(manager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(type)!!).setValues(values).build()
    )

    /** The accelerometer of a phone lying flat (gravity on z), moved [x] along its x axis. */
    private fun accel(x: Float) = send(Sensor.TYPE_ACCELEROMETER, x, 0f, 9.81f)

    /** Lets [ms] of app time pass on the main looper (the database works on its own threads). */
    private fun step(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun settle() = repeat(6) { Thread.sleep(10); step() }

    private fun at() = AppHarness.at(activity)

    /** Lets the app run (its looper and the database threads) until [done] holds. */
    private fun until(what: String, done: () -> Boolean) {
        if (!AppHarness.idleUntil(30, done))
            fail("never: $what (on ${at()}) done=${main().sensors.value?.map { it.type }} pending=${main().pending.value?.map { it.type }}")
    }

    /** Waits until the screen [name] is on top and running, with its sensor's row loaded. */
    private fun arrive(name: String) = until(name) {
        val screen = AppHarness.screen(activity)
        at() == name && screen!!.isResumed && screen.javaClass.name ==
            (AppHarness.nav(activity).currentDestination as FragmentNavigator.Destination).className && when (screen) {
            is CalibrationScreenFragment<*, *> -> screen.viewModel.sensor.value != null
            is CalibrationTouchScreenFragment -> screen.viewModel.sensor.value != null
            else -> true
        }
    }

    /** The view [id] of the screen on top (a screen being left may still be attached). */
    private fun view(id: Int): View = AppHarness.screen(activity)!!.requireView().findViewById(id)
    private fun click(id: Int) = view(id).performClick().also { settle() }
    private fun ring() = (view(R.id.progressBar) as CircularProgressBar).progress.toInt()
    private fun rows() = DataBase.current!!.sensorDao().getAll()
    private fun main() = ViewModelProvider(activity).get(MainViewModel::class.java)

    /** On the success screen: it names the sensor just calibrated; Next opens the next check. */
    private fun success(title: Int) {
        arrive("calibrationSuccessFragment")
        assertEquals(activity.getString(R.string.calibration_success_title, activity.getString(title)), (view(R.id.sensorName) as TextView).text.toString())
        click(R.id.nextButton)
    }

    private fun touch(target: View, action: Int, x: Float, y: Float) =
        MotionEvent.obtain(0L, 0L, action, x, y, 0).also { target.dispatchTouchEvent(it) }.recycle()

    @Test
    fun sensorListHoldsTheDeviceChecksAndOpensTheFirstPending() {
        start(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT)
        // The first run starts by itself with the first check.
        arrive("calibrationAccelerometerFragment")
        assertEquals(listOf("ACCELEROMETER", "LIGHT", "TOUCH_SCREEN", "DEAD_PIXEL"), rows().map { it.type })
        // Back from a check shows the list (it does not start the run again).
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals("sensorCalibrationFragment", at())
        assertEquals(4, (view(R.id.sensorList) as RecyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, view(R.id.hintView).visibility)
        click(R.id.calibrateButton)
        arrive("calibrationAccelerometerFragment")
        click(R.id.skipButton)
        arrive("calibartionLightFragment")
        click(R.id.skipButton)
        arrive("calibrationTouchScreenFragment")
        // Cancel leaves the run for the list.
        click(R.id.cancelButton)
        assertEquals("sensorCalibrationFragment", at())
    }

    @Test
    fun eachCheckCalibratesFromItsInputAndTheRunEndsOnTheResults() {
        allSensors()
        arrive("calibrationAccelerometerFragment")
        // Shakes from rest: a strong sample counts 3, at most one each 333 ms; 38 make the 95 %.
        accel(0f)
        repeat(13) {
            Thread.sleep(340)
            accel(if (it % 2 == 0) 4f else -4f)
            step()
        }
        success(R.string.sensor_accelerometer)
        arrive("calibrationGyroscopeFragment")
        // The first 10 readings are dropped; then each axis swings 3 each way from its first.
        repeat(11) { send(Sensor.TYPE_GYROSCOPE, 0.1f, 0.1f, 0.1f) }
        send(Sensor.TYPE_GYROSCOPE, 3f, 3f, 3f)
        send(Sensor.TYPE_GYROSCOPE, -3f, -3f, -3f)
        success(R.string.sensor_gyroscope)
        arrive("calibrationCompassFragment")
        // A full turn: the field points into each of the 12 sectors.
        for (k in 0 until 12) {
            val a = Math.toRadians(15.0 + 30 * k)
            send(Sensor.TYPE_MAGNETIC_FIELD, 30f * Math.cos(a).toFloat(), 30f * Math.sin(a).toFloat(), 0f)
        }
        success(R.string.sensor_compass)
        arrive("calibartionLightFragment")
        for (lux in floatArrayOf(100f, 10f, 100f, 10f)) send(Sensor.TYPE_LIGHT, lux)
        success(R.string.sensor_light)
        arrive("calibrationProxomityFragment")
        // Three waves, each once the sensor is listened to and armed again.
        repeat(3) {
            send(Sensor.TYPE_PROXIMITY, 0f)
            step(800)
        }
        success(R.string.sensor_proximity)
        arrive("calibrationTouchScreenFragment")
        val canvas = view(R.id.touchView)
        var y = 0f
        while (y < canvas.height + 32) {
            touch(canvas, MotionEvent.ACTION_DOWN, 0f, y)
            touch(canvas, MotionEvent.ACTION_MOVE, canvas.width.toFloat(), y)
            touch(canvas, MotionEvent.ACTION_UP, canvas.width.toFloat(), y)
            y += 32f
        }
        success(R.string.sensor_touch_screen)
        arrive("calibrationPixelFragment")
        repeat(5) { view(R.id.nextButton).performClick() }
        success(R.string.sensor_dead_pixel)
        arrive("calibrationStepFragment")
        repeat(10) { send(Sensor.TYPE_STEP_DETECTOR, 1f) }
        // The last check leads to the results, with no success screen of its own.
        arrive("successLastFragment")

        val stored = rows()
        assertEquals(8, stored.size)
        assertTrue(stored.all { it.calibrated == true && it.timestamp != null })
        assertEquals(8, (view(R.id.gColor) as ViewGroup).childCount)
        val results = view(R.id.sensorResultList) as ViewGroup
        assertEquals(8, results.childCount)
        assertTrue((0 until 8).all { results.getChildAt(it).findViewById<TextView>(R.id.sensorStatus).text == activity.getString(R.string.sensor_calibrated) })
        // A first calibration: the primary button does what Done does.
        assertEquals((view(R.id.doneButton) as TextView).text, (view(R.id.primaryButton) as TextView).text)
        click(R.id.primaryButton)
        arrive("sensorCalibrationFragment")
        // The first calibration is over: the list no longer starts a run, and all are calibrated.
        assertFalse(AppHarness.settings.getBoolean("FIRST_CALIBRATION", true))
        until("hint hidden") { view(R.id.hintView).visibility == View.GONE }
        assertEquals("sensorCalibrationFragment", at())
    }

    @Test
    fun skippedChecksStayUncalibratedAndAnInterstitialHoldsTheRoute() {
        // A problem the antivirus reported: the results page recommends that section.
        Room.databaseBuilder(AppHarness.context, DataBase::class.java, "AppDb").build().run {
            runBlocking { sectionDao().insertAll(RecommendationType.entries.map { AppSectionModel(it.name, if (it == RecommendationType.ANTIVIRUS) 1 else 0, 0, 0) }) }
            close()
        }
        allSensors()
        arrive("calibrationAccelerometerFragment")
        // Stand-in of an interstitial on show: its LiveData gets a value once it closes.
        val interstitial = MutableLiveData<Any>()
        main().activityEvent = interstitial
        click(R.id.skipButton)
        arrive("calibrationGyroscopeFragment")
        click(R.id.skipButton)
        arrive("calibrationCompassFragment")
        // The third done check asks for the interstitial: the route waits for it to close.
        click(R.id.skipButton)
        step(1000)
        assertEquals("calibrationCompassFragment", at())
        interstitial.value = Unit
        for (next in listOf("calibartionLightFragment", "calibrationProxomityFragment", "calibrationTouchScreenFragment",
            "calibrationPixelFragment", "calibrationStepFragment")) {
            arrive(next)
            click(R.id.skipButton)
        }
        arrive("successLastFragment")
        assertTrue(rows().none { it.calibrated == true })
        val results = view(R.id.sensorResultList) as ViewGroup
        assertEquals(activity.getString(R.string.sensor_not_calibrated), results.getChildAt(0).findViewById<TextView>(R.id.sensorStatus).text)
        assertEquals(View.VISIBLE, view(R.id.recommendationView).visibility)
        // Done starts a new run from the list, which now waits for Calibrate.
        click(R.id.doneButton)
        arrive("sensorCalibrationFragment")
        assertEquals(View.VISIBLE, view(R.id.hintView).visibility)
        assertEquals(8, main().pending.value!!.size)
        click(R.id.calibrateButton)
        arrive("calibrationAccelerometerFragment")
    }

    @Test
    fun checksCountOnlyTheInputTheirRulesAccept() {
        allSensors()
        arrive("calibrationAccelerometerFragment")
        // From rest, a weak shake never counts; two strong ones within 333 ms count once (3 of 40).
        accel(0f)
        Thread.sleep(340)
        accel(1.4f)
        Thread.sleep(340)
        accel(5f)
        accel(5f)
        settle()
        assertEquals(7, ring())
        click(R.id.skipButton)
        arrive("calibrationGyroscopeFragment")
        click(R.id.skipButton)
        arrive("calibrationCompassFragment")
        click(R.id.skipButton)
        arrive("calibartionLightFragment")
        // Light: a change counts from 50 % of the last counted reading.
        for (lux in floatArrayOf(100f, 70f, 30f)) send(Sensor.TYPE_LIGHT, lux)
        settle()
        assertEquals(33, ring())
        click(R.id.skipButton)
        arrive("calibrationProxomityFragment")
        // Proximity: after a wave the sensor is heard again at 500 ms but armed only at 700 ms.
        send(Sensor.TYPE_PROXIMITY, 0f)
        step(600)
        send(Sensor.TYPE_PROXIMITY, 0f)
        settle()
        assertEquals(33, ring())
        send(Sensor.TYPE_PROXIMITY, 0f)
        settle()
        assertEquals(66, ring())
        click(R.id.skipButton)
        arrive("calibrationTouchScreenFragment")
        click(R.id.skipButton)
        arrive("calibrationPixelFragment")
        click(R.id.skipButton)
        arrive("calibrationStepFragment")
        // Steps: five on the left, then the right foot.
        repeat(6) { send(Sensor.TYPE_STEP_DETECTOR, 1f) }
        settle()
        assertEquals(activity.getString(R.string.calibrating_step_right, "4"), (view(R.id.stepText) as TextView).text)
        assertTrue(view(R.id.rightSide).isSelected)
        assertNotNull(rows().find { it.type == "STEP_COUNTER" && it.calibrated == false })
    }

    @Test
    fun aSkipOnALaterRunGoesOnToTheNextCheck() {
        start(Sensor.TYPE_ACCELEROMETER)
        // A first run calibrates the touch screen only.
        arrive("calibrationAccelerometerFragment")
        click(R.id.skipButton)
        arrive("calibrationTouchScreenFragment")
        click(R.id.nextButton)
        success(R.string.sensor_touch_screen)
        arrive("calibrationPixelFragment")
        click(R.id.skipButton)
        arrive("successLastFragment")
        click(R.id.doneButton)
        arrive("sensorCalibrationFragment")
        // In the next run, skipping the check calibrated before opens the next check.
        click(R.id.calibrateButton)
        arrive("calibrationAccelerometerFragment")
        click(R.id.skipButton)
        arrive("calibrationTouchScreenFragment")
        click(R.id.skipButton)
        arrive("calibrationPixelFragment")
    }

    @Test
    fun aPhoneAtRestDoesNotPassTheShakeCheck() {
        // No linear-acceleration sensor: the check hears the raw accelerometer, gravity and all.
        start(Sensor.TYPE_ACCELEROMETER)
        arrive("calibrationAccelerometerFragment")
        repeat(13) {
            accel(0f)
            Thread.sleep(340)
            step()
        }
        settle()
        assertEquals("calibrationAccelerometerFragment", at())
        assertEquals(0, ring())
    }

    @Test
    fun calibrateOnTheResultsOfALaterRunStartsANewRun() {
        start(Sensor.TYPE_ACCELEROMETER)
        val checks = listOf("calibrationAccelerometerFragment", "calibrationTouchScreenFragment", "calibrationPixelFragment")
        checks.forEach { arrive(it); click(R.id.skipButton) }
        arrive("successLastFragment")
        click(R.id.doneButton)
        arrive("sensorCalibrationFragment")
        click(R.id.calibrateButton)
        checks.forEach { arrive(it); click(R.id.skipButton) }
        arrive("successLastFragment")
        // Calibrate: the list below a new run's first check.
        click(R.id.primaryButton)
        arrive("calibrationAccelerometerFragment")
        assertEquals(R.id.sensorCalibrationFragment, AppHarness.nav(activity).previousBackStackEntry?.destination?.id)
        assertEquals(3, main().pending.value!!.size)
    }
}
