/*
 * Turns each SensorEvent message into one calibration step, with flag choosing the routine for
 * every message: 0 accelerometer, 1 gyroscope, 2 light, 3 proximity, anything else steps. Each
 * routine keeps its counters in the matching calibration object through run, reports progress
 * through that object's callback and, once its threshold is met, calls
 * Calibration.controller.stopListening and starts the next action: a posted runnable, a
 * CalibrationTask in the view model scope, or a CalibrationStateTask posted later to the main
 * looper.
 */
package app.sensor

import app.helpers.PathHelpers
import android.hardware.SensorEvent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.ShakeProgressUpdate
import androidx.lifecycle.viewModelScope
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment
import ui.actions.ActionRunnable
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import sensors.Calibration
import tasks.CalibrationTask

class SensorHandler(looper: Looper, val flag: Int) : Handler(looper)
{
    override fun handleMessage(inputMessage: Message)
    {
        when (flag)
        {
            0 ->
            {
                val event = inputMessage.obj as SensorEvent
                //region CALIBRATING ACCELEROMETER

                var last = 0f
                // The strongest component by absolute value is used: values (-2.4, 0.3, 1.1) give
                // 2.4, and an empty array leaves 0.
                for (value in event.values)
                {
                    val magnitude = abs(value)
                    if (magnitude > last) last = magnitude
                }

                AccelerometerCalibration.run()
                {
                    // At most one reading per 333 ms is counted; lastTime moves only when one is.
                    if (lastTime + 333 <= System.currentTimeMillis())
                    {
                        lastTime = System.currentTimeMillis()

                        val strength = last.toDouble()
                        if (strength >= 1.5)
                        {
                            // A counted reading of at least 1.5 adds 1, plus 1 above 2.25 and 1
                            // more above 3.0, so 2.4 adds 2; integer count * 100 / 40 reaches 95
                            // at 38 counts and ends calibration.
                            if (strength > 2.25) count++
                            if (strength > 3.0) count++

                            count++
                            percent = count * 100 / 40
                            val shown = percent
                            callback?.let()
                            {
                                // Progress is posted to the looper of the thread running this
                                // handler.
                                Handler(Looper.myLooper()!!).post(ShakeProgressUpdate(it.target as CalibrationAccelerometerFragment, shown, 6))
                            }

                            if (percent >= 95)
                            {
                                Calibration.controller.stopListening()
                                callback?.let()
                                {
                                    Handler(Looper.myLooper()!!).post(ActionRunnable(it.target as CalibrationAccelerometerFragment, 9))
                                }
                            }
                        }
                    }
                }

                //endregion
            }
            1 ->
            {
                //region CALIBRATING GYROSCOPE

                GyroscopeCalibration.run()
                {
                    // The first 10 messages only raise sampleCount; since run is inline, this
                    // return leaves handleMessage itself.
                    if (sampleCount < 10)
                    {
                        sampleCount++
                        return
                    }

                    val event = inputMessage.obj as SensorEvent

                    // An event with fewer than three values throws partway; axes already updated
                    // keep their new values and progress is still computed.
                    try
                    {
                        // Zero means not yet set, so an axis whose first reading is exactly 0
                        // takes its initial value from its next nonzero reading.
                        if (initialX == 0f) initialX = event.values[0]
                        if (initialY == 0f) initialY = event.values[1]
                        if (initialZ == 0f) initialZ = event.values[2]

                        if (event.values[0] > maxX) maxX = event.values[0]
                        if (event.values[0] < minX) minX = event.values[0]

                        if (event.values[1] > maxY) maxY = event.values[1]
                        if (event.values[1] < minY) minY = event.values[1]

                        if (event.values[2] > maxZ) maxZ = event.values[2]
                        if (event.values[2] < minZ) minZ = event.values[2]
                    } catch (e: Exception)
                    {
                        e.printStackTrace()
                    }

                    // Per axis: (|max| + |min| - |initial|) / 3 / 2 * 100, truncated; max 2, min
                    // -1, initial 0 give 50, and an initial magnitude above 5 would scale 50 by
                    // 1.95 to 98, capped at 100.
                    progressX = ((abs(maxX) / 3f + abs(minX) / 3f - abs(initialX) / 3f) / 2f * 100f).toInt()
                    if (abs(initialX) > 5f) progressX = (progressX * 1.95).roundToInt()
                    if (progressX > 100) progressX = 100

                    progressY = ((abs(maxY) / 3f + abs(minY) / 3f - abs(initialY) / 3f) / 2f * 100f).toInt()
                    if (abs(initialY) > 5f) progressY = (progressY * 1.95).roundToInt()
                    if (progressY > 100) progressY = 100

                    progressZ = ((abs(maxZ) / 3f + abs(minZ) / 3f - abs(initialZ) / 3f) / 2f * 100f).toInt()
                    if (abs(initialZ) > 5f) progressZ = (progressZ * 1.95).roundToInt()
                    if (progressZ > 100) progressZ = 100

                    callback?.let()
                    {
                        val fragment = it.target as CalibrationGyroscopeFragment
                        // The three capped axes sum to at most 300 of the bar's 350.
                        fragment.binding.progressLayout.progressBar.progressMax = 350f
                        fragment.binding.progressLayout.progressBar.setProgressWithAnimation((progressX + progressY + progressZ).toFloat(), 50L)
                    }

                    // Z needs only 85 while X and Y need 95.
                    if (progressX >= 95 && progressY >= 95 && progressZ >= 85)
                    {
                        Calibration.controller.stopListening()
                        callback?.let()
                        {
                            val viewModel = (it.target as CalibrationGyroscopeFragment).viewModel
                            viewModel.viewModelScope.launch(block = CalibrationTask(viewModel, null, 2))
                        }
                    }
                }

                //endregion
            }
            2 ->
            {
                //region CALIBRATING LIGHT SENSOR

                val event = inputMessage.obj as SensorEvent
                val current = event.values[0]

                LightCalibration.run()
                {
                    val previous = lastValue
                    // The first reading only becomes the reference; return@run leaves the lambda,
                    // not handleMessage.
                    if (previous == null)
                    {
                        lastValue = current
                        return@run
                    }

                    val reference = previous.toFloat()
                    // Change is a percentage of the reference: 200 to 260 gives 30; with a zero
                    // reference any nonzero reading gives infinity and counts, while another zero
                    // gives NaN and does not.
                    val change = abs(current - reference) / reference * 100f

                    // The reference moves only when a change counts, so slow drift adds up against
                    // the last counted value.
                    if (change >= changeThreshold)
                    {
                        changes++
                        lastValue = current
                        progress += 1f
                        // Each counted change adds 1 to progress; from 0 this gives 33, 66 and
                        // then 100 after the third.
                        val percent = (progress / 3 * 100f).toInt()
                        callback?.updateProgress(percent)

                        if (changes >= requiredChanges)
                        {
                            Calibration.controller.stopListening()

                            callback?.let()
                            {
                                val viewModel = it.target.viewModel
                                viewModel.viewModelScope.launch(block = CalibrationTask(viewModel, null, 3))
                            }
                            Handler(Looper.getMainLooper()).postDelayed(CalibrationStateTask(5), 300L)
                        }
                    }
                }

                //endregion
            }
            3 ->
            {
                val event = inputMessage.obj as SensorEvent
                val value = event.values[0]

                ProximityCalibration.run()
                {
                    // completed keeps later near readings from repeating the stop and progress
                    // steps.
                    if (value < 1f && !completed)
                    {
                        val controller = Calibration.controller
                        controller.stopListening()

                        Handler(Looper.getMainLooper()).postDelayed(CalibrationStateTask(6), 500L)

                        completed = true
                        progress += 1f
                        // percent reaches 100 only once progress is at least 3; then finish runs
                        // and CalibrationStateTask(7) follows 300 ms later.
                        percent = (progress / 3 * 100).toInt()
                        callback?.updateProgress(percent)

                        if (percent >= 100)
                        {
                            controller.stopListening()
                            callback?.finish()
                            Handler(Looper.getMainLooper()).postDelayed(CalibrationStateTask(7), 300L)
                        }

                    }
                    // Every reading of 0 or more, including a near one handled above, also posts
                    // CalibrationStateTask(8) after 700 ms.
                    if (value >= 0f)
                    {
                        Handler(Looper.getMainLooper()).postDelayed(CalibrationStateTask(8), 700L)
                    }
                }
            }
            else ->
            {
                val event = inputMessage.obj as SensorEvent
                StepCalibration.run()
                {
                    // Each message adds one step, and percent is steps / 10 * 100: 3 steps give
                    // 30, 10 give 100.
                    val steps = stepCount + 1
                    stepCount = steps
                    percent = (steps / 10f * 100).toInt()

                    callback?.let()
                    {
                        val fragment = it.target as CalibrationStepFragment
                        // Steps 1 to 4 show the left-side steps left (5 - steps), later steps
                        // count the right side down (10 - steps), and the side switches exactly at
                        // step 5.
                        fragment.binding.stepText.text =
                            if (steps < 5) fragment.getString(R.string.calibrating_step_left, (5 - steps).toString())
                            else fragment.getString(R.string.calibrating_step_right, (10 - steps).toString())
                        if (steps == 5) fragment.updateStepSide(true)
                    }
                    callback?.updateProgress(percent)

                    // At 10 steps listening stops, the device vibrates, a CalibrationTask runs in
                    // the view model scope and CalibrationStateTask(9) follows 300 ms later.
                    if (percent >= 100)
                    {
                        Calibration.controller.stopListening()
                        callback?.let()
                        {
                            val fragment = it.target as CalibrationStepFragment
                            PathHelpers.vibrate(fragment.requireContext())
                            val viewModel = fragment.viewModel
                            viewModel.viewModelScope.launch(block = CalibrationTask(viewModel, null, 6))
                        }
                        Handler(Looper.getMainLooper()).postDelayed(CalibrationStateTask(9), 300L)
                    }
                }
            }
        }
    }
}
