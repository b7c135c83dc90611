package sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

/** Holds the one sensor listener the calibration screens share. */
object Calibration {
    val controller = CalibrationController()
}

/**
 * Listens to one sensor at a time and hands each event to a handler (SensorHandler for most
 * checks) as a message whose obj is the SensorEvent. The handler runs on its looper (the main one),
 * and each event is handled as it comes, before the framework reuses the event object.
 */
class CalibrationController {
    private var manager: SensorManager? = null
    private var sensor: Sensor? = null
    private var handler: Handler? = null
    private var listener: SensorEventListener? = null
    private var gravity: FloatArray? = null

    /** Starts listening to [type]'s sensor; false when the device has none. */
    fun startListening(context: Context, type: SensorType, handler: Handler): Boolean {
        release()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return false
        val hardwareType = type.hardwareType ?: return false
        // The shake check needs the movement alone, without gravity, where the device can tell it.
        val sensor = (if (type == SensorType.ACCELEROMETER) manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) else null)
            ?: manager.getDefaultSensor(hardwareType) ?: return false
        this.manager = manager
        this.sensor = sensor
        this.handler = handler
        resumeListening()
        return true
    }

    /** Listens again to the sensor last started, after stopListening. */
    fun resumeListening() {
        val manager = manager ?: return
        val sensor = sensor ?: return
        val handler = handler ?: return
        if (listener != null) return
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The raw accelerometer reads gravity too: a low-pass filter follows it (from the
                // first reading) and only the rest, the movement, goes on.
                if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    val g = gravity ?: event.values.copyOf(3).also { gravity = it }
                    for (i in 0..2) {
                        g[i] = 0.8f * g[i] + 0.2f * event.values[i]
                        event.values[i] -= g[i]
                    }
                }
                handler.dispatchMessage(handler.obtainMessage(0, event))
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        this.listener = listener
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI, handler)
    }

    fun stopListening() {
        listener?.let { manager?.unregisterListener(it) }
        listener = null
    }

    /** Stops and forgets the sensor, so nothing can resume it. */
    fun release() {
        stopListening()
        manager = null
        sensor = null
        handler = null
        gravity = null
    }
}
