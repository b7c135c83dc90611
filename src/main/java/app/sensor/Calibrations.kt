package app.sensor

import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope.CalibrationGyroscopeFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.light.CalibrationLightFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.proximity.CalibrationProxomityFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.step.CalibrationStepFragment

// The state of each calibration SensorHandler runs. A screen resets its state and sets the
// callback before it starts listening, and drops the callback when it stops.

/** Shake: counted samples (at most one per 333 ms) until the percent reaches 95. */
object AccelerometerCalibration {
    var lastTime = 0L
    var count = 0
    var percent = 0
    var callback: CalibrationCallback<CalibrationAccelerometerFragment>? = null

    fun reset() {
        lastTime = 0L
        count = 0
        percent = 0
    }
}

/** Rotation: the range each axis has swept from its first reading. */
object GyroscopeCalibration {
    var sampleCount = 0
    var initialX = 0f
    var initialY = 0f
    var initialZ = 0f
    var maxX = 0f
    var minX = 0f
    var maxY = 0f
    var minY = 0f
    var maxZ = 0f
    var minZ = 0f
    var progressX = 0
    var progressY = 0
    var progressZ = 0
    var callback: CalibrationCallback<CalibrationGyroscopeFragment>? = null

    fun reset() {
        sampleCount = 0
        initialX = 0f
        initialY = 0f
        initialZ = 0f
        maxX = 0f
        minX = 0f
        maxY = 0f
        minY = 0f
        maxZ = 0f
        minZ = 0f
        progressX = 0
        progressY = 0
        progressZ = 0
    }
}

/** Light: [requiredChanges] changes of at least [changeThreshold] percent (covering the sensor). */
object LightCalibration {
    var lastValue: Float? = null
    var changeThreshold = 50f
    var changes = 0
    var requiredChanges = 3
    var progress = 0f
    var callback: CalibrationCallback<CalibrationLightFragment>? = null

    fun reset() {
        lastValue = null
        changes = 0
        progress = 0f
    }
}

/** Proximity: three waves over the sensor; [completed] holds off a wave until it is re-armed. */
object ProximityCalibration {
    var completed = false
    var progress = 0f
    var percent = 0
    var callback: CalibrationCallback<CalibrationProxomityFragment>? = null

    fun reset() {
        completed = false
        progress = 0f
        percent = 0
    }
}

/** Steps: five on one side, five on the other. */
object StepCalibration {
    var stepCount = 0
    var percent = 0
    var callback: CalibrationCallback<CalibrationStepFragment>? = null

    fun reset() {
        stepCount = 0
        percent = 0
    }
}
