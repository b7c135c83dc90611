package app.sensor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.SensorModel
import events.SensorState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sensors.SensorType
import tasks.CalibrationTask

/**
 * What every calibration screen's view model holds: the stored row of its sensor ([sensor], read
 * from the `sensors` table) and the [state] it posts once the check is saved or skipped.
 * [variant] is its SensorStateCollector body (the save step).
 */
open class BaseCalibrationViewModel(
    val repository: DelegateWrapper,
    val context: Context,
    type: SensorType,
    private val variant: Int
) : ViewModel() {
    val sensor = MutableLiveData<SensorModel>()
    val state = MutableLiveData<SensorState>()

    private val stored: LiveData<List<SensorModel>> = repository.createSensorLiveData(type)
    // This run's result starts as not calibrated, whatever an earlier run stored: a skip posts it so.
    private val observer = Observer<List<SensorModel>> { rows -> onSensors(rows.onEach { it.calibrated = false }) }

    init {
        stored.observeForever(observer)
    }

    /** Takes the sensor's row from the stored rows of its type. */
    protected open fun onSensors(list: List<SensorModel>) {
        list.firstOrNull()?.let { sensor.value = it }
    }

    /** Marks the sensor calibrated, stores it and posts the state. */
    fun save(): Job = viewModelScope.launch(block = CalibrationTask(this, null, variant))

    /** Moves on without calibrating: the state carries the sensor as it is. */
    fun skip() {
        sensor.value?.let { state.value = SensorState(it) }
    }

    override fun onCleared() {
        stored.removeObserver(observer)
    }
}
