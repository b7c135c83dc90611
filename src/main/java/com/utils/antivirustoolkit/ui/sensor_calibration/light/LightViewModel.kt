package com.utils.antivirustoolkit.ui.sensor_calibration.light

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The light check's view model. */
class LightViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.LIGHT, 3)
