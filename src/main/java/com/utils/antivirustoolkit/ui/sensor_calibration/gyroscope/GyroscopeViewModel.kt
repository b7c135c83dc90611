/*
 * Binds the shared calibration view model to the gyroscope and passes a non-empty sensor list on
 * to SwitchCallback.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope

import android.content.Context
import app.callbacks.SwitchCallback
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import com.utils.antivirustoolkit.data.models.SensorModel
import sensors.SensorType

/** The rotation (gyroscope) check's view model. */
class GyroscopeViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.GYROSCOPE, 2) {

    /**
     * An empty list is dropped here and never reaches the callback.
     */
    override fun onSensors(list: List<SensorModel>) {
        if (list.isNotEmpty()) SwitchCallback(this, 28).invoke(list)
    }
}
