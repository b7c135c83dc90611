/*
 * A RecyclerView adapter over a fixed list of `SensorModel`. Each row is an `ItemSensorBinding`
 * inflated from item_sensor and filled when bound with the type's title and a calibrated label.
 * The adapter never calls a notify method itself, so changes to the data need a new adapter or a
 * notify call from outside.
 */
package calibration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.sensor_calibration.SensorCalibrationFragment
import databinding.ItemSensorBinding

/** The sensor list: each sensor's name and whether it is calibrated. */
class CalibrationAdapter(val items: List<SensorModel>, val fragment: SensorCalibrationFragment) :
    RecyclerView.Adapter<CalibrationAdapter.Holder>() {

    class Holder(val binding: ItemSensorBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSensorBinding.inflate(LayoutInflater.from(parent.context), R.layout.item_sensor, parent))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sensor = items[position]
        holder.binding.sensorName.setText(sensor.typeEnum.title)
        // Only `calibrated == true` counts; null (never checked) shows the same "not calibrated"
        // text as false.
        holder.binding.sensorStatus.setText(
            if (sensor.calibrated == true) R.string.sensor_calibrated else R.string.sensor_not_calibrated
        )
    }
}
