package com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The dead-pixel check's view model. */
class SensorCheckViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.DEAD_PIXEL, 4)
