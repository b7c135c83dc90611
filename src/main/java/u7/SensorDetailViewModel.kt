package u7

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The touch-screen check's view model. */
class SensorDetailViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.TOUCH_SCREEN, 8)

typealias SensorUpdateCollector = app.sensor.monitor.SensorUpdateCollector
