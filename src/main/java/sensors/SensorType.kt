package sensors

import android.hardware.Sensor
import com.utils.antivirustoolkit.R

/**
 * The kinds of check the calibration offers. The name is what the `sensors` table stores in
 * SensorModel.type; [hardwareType] is the Android sensor a check listens to (null for the screen
 * checks, which every device can run) and [title] its name on screen.
 */
enum class SensorType(val hardwareType: Int?, val title: Int) {
    ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, R.string.sensor_accelerometer),
    GYROSCOPE(Sensor.TYPE_GYROSCOPE, R.string.sensor_gyroscope),
    COMPASS(Sensor.TYPE_MAGNETIC_FIELD, R.string.sensor_compass),
    LIGHT(Sensor.TYPE_LIGHT, R.string.sensor_light),
    PROXIMITY(Sensor.TYPE_PROXIMITY, R.string.sensor_proximity),
    TOUCH_SCREEN(null, R.string.sensor_touch_screen),
    DEAD_PIXEL(null, R.string.sensor_dead_pixel),
    STEP_COUNTER(Sensor.TYPE_STEP_DETECTOR, R.string.sensor_step_counter)
}
