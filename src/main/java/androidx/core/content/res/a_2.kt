package androidx.core.content.res

import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment

/**
 * An app runnable that R8 put in this package: shows [percent] on a calibration screen's progress
 * ring. [kind] 6 is the shake check's.
 */
class a_2(val target: Any, val percent: Int, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as CalibrationAccelerometerFragment
        if (fragment.view == null) return
        fragment.binding.progressLayout.progressBar.setProgressWithAnimation(percent.toFloat(), 300L)
    }
}
