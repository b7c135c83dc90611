package com.utils.antivirustoolkit.ui.sensor_calibration.proximity

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The proximity check's view model. */
class ProximityViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.PROXIMITY, 5)
