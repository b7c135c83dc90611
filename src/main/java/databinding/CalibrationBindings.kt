package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.TouchPaintView

// Hand-written bindings of the sensor calibration layouts (what the data-binding compiler would
// generate): one field per view the code touches.

/** The progress ring included as `progressLayout` (view_calibration_progress). */
class ViewCalibrationProgressBinding(root: View) : ViewDataBinding(root) {
    val progressBar: CircularProgressBar = root.findViewById(R.id.progressBar)
}

/** The checks with a progress ring: accelerometer, gyroscope, compass, light and proximity. */
open class CalibrationProgressBinding(root: View) : ViewDataBinding(root) {
    val progressLayout = ViewCalibrationProgressBinding(root.findViewById(R.id.progressLayout))
    val skipButton: Button = root.findViewById(R.id.skipButton)
}

/** fragment_calibration_step: the ring, the steps left and the foot to start with. */
class CalibrationStepBinding(root: View) : CalibrationProgressBinding(root) {
    val stepText: TextView = root.findViewById(R.id.stepText)
    val leftSide: View = root.findViewById(R.id.leftSide)
    val rightSide: View = root.findViewById(R.id.rightSide)
}

/** fragment_calibration_pixel_screen. */
class CalibrationPixelBinding(root: View) : ViewDataBinding(root) {
    val colorView: View = root.findViewById(R.id.colorView)
    val skipButton: Button = root.findViewById(R.id.skipButton)
    val nextButton: Button = root.findViewById(R.id.nextButton)
}

/** fragment_calibration_touch_screen. */
class CalibrationTouchScreenBinding(root: View) : ViewDataBinding(root) {
    val touchView: TouchPaintView = root.findViewById(R.id.touchView)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    val nextButton: Button = root.findViewById(R.id.nextButton)
    val skipButton: Button = root.findViewById(R.id.skipButton)
    var viewModel: com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen.SensorDetailViewModel? = null
}

/** fragment_sensor_calibration: the sensor list. */
class FragmentSensorCalibrationBinding(root: View) : ViewDataBinding(root) {
    val sensorList: RecyclerView = root.findViewById(R.id.sensorList)
    val calibrateButton: Button = root.findViewById(R.id.calibrateButton)
    val hintView: TextView = root.findViewById(R.id.hintView)
}

/** item_sensor and item_sensor_result: a sensor's name and state. */
class ItemSensorBinding(root: View) : ViewDataBinding(root) {
    val sensorName: TextView = root.findViewById(R.id.sensorName)
    val sensorStatus: TextView = root.findViewById(R.id.sensorStatus)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?): ItemSensorBinding =
            ItemSensorBinding(inflater.inflate(layoutId, parent, false))
    }
}

/** item_bar: one bar of the result chart. */
class ItemBarBinding(root: View) : ViewDataBinding(root) {
    val barLabel: TextView = root.findViewById(R.id.barLabel)
    val barValue: View = root.findViewById(R.id.barValue)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemBarBinding =
            ItemBarBinding(inflater.inflate(R.layout.item_bar, parent, false))
    }
}
