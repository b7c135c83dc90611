package q7

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The proximity check's view model. */
class ProximityViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.PROXIMITY, 5)

typealias SensorUpdateCollector = app.sensor.monitor.SensorUpdateCollector
