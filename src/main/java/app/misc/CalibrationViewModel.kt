/*
 * Compass calibration view model: the base watches the stored compass rows, and save runs its
 * variant 1 step.
 */
package app.misc

import android.content.Context
import app.callbacks.SwitchCallback
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import com.utils.antivirustoolkit.data.models.SensorModel
import sensors.SensorType

/** The compass check's view model. */
class CalibrationViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.COMPASS, 1) {

    override fun onSensors(list: List<SensorModel>) {
        // Empty lists are skipped; other lists go to SwitchCallback 24 instead of the base's
        // first-row pick.
        if (list.isNotEmpty()) SwitchCallback(this, 24).invoke(list)
    }
}
