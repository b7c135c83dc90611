package calibrationsuccess

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.SensorModel

/** The "sensor calibrated" screen's view model: the sensor just calibrated and the run's best. */
class CalibrationSuccessViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    val selectedSensor = MutableLiveData<SensorModel>()
    val bestSensor = MutableLiveData<SensorModel>()
}
