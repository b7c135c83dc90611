package app.sensor

import sensors.Calibration

/**
 * Runnables that hold nothing, so they act on the calibration state objects. [kind] picks the
 * job.
 */
class CalibrationStateTask(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A finished light check lets go of its screen.
            5 -> LightCalibration.callback = null
            // After a wave, the proximity sensor is listened to again until the check is full.
            6 -> if (ProximityCalibration.callback != null && ProximityCalibration.percent < 100) {
                Calibration.controller.resumeListening()
            }
            // A finished proximity check lets go of its screen.
            7 -> ProximityCalibration.callback = null
            // A reading some time after a wave arms the next wave.
            8 -> ProximityCalibration.completed = false
            // A finished step check lets go of its screen.
            9 -> StepCalibration.callback = null
        }
    }
}
