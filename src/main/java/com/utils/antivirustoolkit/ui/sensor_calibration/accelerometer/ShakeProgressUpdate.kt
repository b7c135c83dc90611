package com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer


/**
 * Shows [percent] on a calibration screen's progress ring. [kind] 6 is the shake check's.
 */
class ShakeProgressUpdate(val target: Any, val percent: Int, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as CalibrationAccelerometerFragment
        if (fragment.view == null) return
        fragment.binding.progressLayout.progressBar.setProgressWithAnimation(percent.toFloat(), 300L)
    }
}
