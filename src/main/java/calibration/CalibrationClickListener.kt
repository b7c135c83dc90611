package calibration

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer.CalibrationAccelerometerFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen.CalibrationPixelFragment
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.CalibrationTouchScreenFragment

/**
 * The buttons of the calibration screens; [kind] picks the button: 0 cancel (back to the sensor
 * list), 1 touch screen next (the user saw it work: calibrated), 2 touch screen skip, 3 shake
 * skip, 4 dead-pixel skip, 5 dead-pixel next colour.
 */
class CalibrationClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as Fragment).findNavController().run {
                if (!popBackStack(R.id.sensorCalibrationFragment, false)) popBackStack()
            }
            1 -> (target as CalibrationTouchScreenFragment).viewModel.save()
            2 -> (target as CalibrationTouchScreenFragment).viewModel.skip()
            3 -> (target as CalibrationAccelerometerFragment).viewModel.skip()
            4 -> (target as CalibrationPixelFragment).viewModel.skip()
            else -> (target as CalibrationPixelFragment).nextColor()
        }
    }
}
