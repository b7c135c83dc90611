package app.sensor.monitor

import android.content.Context
import app.callbacks.SwitchCallback
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import com.utils.antivirustoolkit.data.models.SensorModel
import kotlinx.coroutines.coroutineScope
import sensors.SensorType
import tasks.CalibrationTask

/** The shake (accelerometer) check's view model. */
class SensorTestViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.ACCELEROMETER, 0) {

    override fun onSensors(list: List<SensorModel>) {
        if (list.isNotEmpty()) SwitchCallback(this, 22).invoke(list)
    }

    /** Saves the calibrated sensor and posts the state, within the caller's coroutine. */
    suspend fun startCalibration() = coroutineScope {
        CalibrationTask(this@SensorTestViewModel, null, 0).invoke(this)
    }
}
