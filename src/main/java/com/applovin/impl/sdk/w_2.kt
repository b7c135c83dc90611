package com.applovin.impl.sdk

import app.sensor.LightCalibration
import app.sensor.ProximityCalibration
import app.sensor.StepCalibration
import sensors.Calibration

/**
 * App runnables that hold nothing, so they act on the calibration state objects (R8 put the class
 * in this package). [kind] picks the job.
 */
class w_2(val kind: Int) : Runnable {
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
