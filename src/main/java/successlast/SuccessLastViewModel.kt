package successlast

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.SensorModel

/** The final calibration screen's view model: the stored sensors, as they change. */
class SuccessLastViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    private val sensorModel: LiveData<List<SensorModel>> = repository.observeSensors()

    fun getSensorModel(): LiveData<List<SensorModel>> = sensorModel
}
