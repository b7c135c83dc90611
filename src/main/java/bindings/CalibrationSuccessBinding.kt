/*
 * Two data-binding classes that look up their views by id once, when they are constructed, and
 * fill text from a view model when one is assigned. Each view-model setter observes only if
 * `lifecycleOwner` is already set, so the owner must be assigned first; otherwise the model is
 * stored and nothing is observed. `CalibrationSuccessBinding` writes the title from the selected
 * sensor. `SuccessLastBinding` rebuilds its result rows from `MainViewModel.getSensorModels()` on
 * every emission, one row per sensor.
 */
package bindings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import calibrationsuccess.CalibrationSuccessViewModel
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.recommendation.RecommendationView
import com.utils.antivirustoolkit.ui.sensor_calibration.success_last.SensorChartView
import databinding.ItemSensorBinding
import successlast.SuccessLastViewModel
import viewmodel.MainViewModel

/** fragment_calibration_success: the sensor just calibrated, bound from the view model. */
class CalibrationSuccessBinding(root: View) : ViewDataBinding(root) {
    val iconSuccess: ImageView = root.findViewById(R.id.iconSuccess)
    val anim: LottieAnimationView = root.findViewById(R.id.anim)
    val sensorName: TextView = root.findViewById(R.id.sensorName)
    val nativeAd: FrameLayout = root.findViewById(R.id.nativeAd)
    val nextRote: TextView = root.findViewById(R.id.nextRote)
    val nextButton: Button = root.findViewById(R.id.nextButton)

    /**
     * The setter stores the value before the owner check, so the model is kept even when no
     * observer can be attached yet; assigning null leaves earlier observers in place.
     */
    var viewModel: CalibrationSuccessViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner ?: return
            value?.selectedSensor?.observe(owner) {
                // The sensor type's title resource is resolved first and passed as the format
                // argument of calibration_success_title, so the title reads in the current locale.
                sensorName.text = root.context.getString(R.string.calibration_success_title, root.context.getString(it.typeEnum.title))
            }
        }
}

/** fragment_calibration_success_last: the results page; its list shows each sensor's state. */
class SuccessLastBinding(root: View) : ViewDataBinding(root) {
    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val bgGreen: View = root.findViewById(R.id.bgGreen)
    val iconSuccess: ImageView = root.findViewById(R.id.iconSuccess)
    val title: TextView = root.findViewById(R.id.title)
    val goodConditionText: TextView = root.findViewById(R.id.goodConditionText)
    val gColor: SensorChartView = root.findViewById(R.id.gColor)
    val sensorResultList: LinearLayout = root.findViewById(R.id.sensorResultList)
    val recommendationView: RecommendationView = root.findViewById(R.id.recommendationView)
    val nativeAd: FrameLayout = root.findViewById(R.id.nativeAd)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val doneButton: Button = root.findViewById(R.id.doneButton)

    /**
     * Only stored here; no LiveData of this model is observed by the binding.
     */
    var viewModel: SuccessLastViewModel? = null

    /**
     * Same order rule as `viewModel` above: set `lifecycleOwner` before this, or the result rows
     * are never built.
     */
    var mainViewModel: MainViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner ?: return
            value?.getSensorModels()?.observe(owner) { sensors ->
                sensorResultList.removeAllViews()
                val inflater = android.view.LayoutInflater.from(root.context)
                for (sensor in sensors) {
                    val item = ItemSensorBinding.inflate(inflater, R.layout.item_sensor_result, sensorResultList as ViewGroup)
                    item.sensorName.text = root.context.getString(sensor.typeEnum.title)
                    // `calibrated` is nullable; only true shows sensor_calibrated, and both false
                    // and null show sensor_not_calibrated.
                    item.sensorStatus.setText(if (sensor.calibrated == true) R.string.sensor_calibrated else R.string.sensor_not_calibrated)
                    // The row is added explicitly after inflation, so the list holds exactly one
                    // row per sensor of the emitted list, in that list's order.
                    sensorResultList.addView(item.root)
                }
            }
        }
}
