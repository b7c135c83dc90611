/*
 * From construction until `onCleared`, observes the repository's sensor LiveData without a
 * lifecycle owner and hands each emitted list to `SwitchCallback(this, 17)`.
 */
package calibration

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.callbacks.SwitchCallback
import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.SensorModel

/** The sensor list screen's view model: every stored sensor, kept current from the table. */
class SensorCalibrationViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    val sensors = MutableLiveData<List<SensorModel>>()

    private val stored: LiveData<List<SensorModel>> = repository.observeSensors()
    /**
     * The observer is kept in a field so that `onCleared` can remove this exact instance.
     */
    private val observer = Observer<List<SensorModel>> { SwitchCallback(this, 17).invoke(it) }

    /**
     * `observeForever` is never stopped automatically; the `removeObserver` in `onCleared` is the
     * only thing that stops it, so it must stay paired with this call.
     */
    init {
        stored.observeForever(observer)
    }

    override fun onCleared() {
        stored.removeObserver(observer)
    }
}
