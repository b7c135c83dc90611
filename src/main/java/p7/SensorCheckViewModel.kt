package p7

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The dead-pixel check's view model. */
class SensorCheckViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.DEAD_PIXEL, 4)

typealias SensorUpdateCollector = app.sensor.monitor.SensorUpdateCollector
