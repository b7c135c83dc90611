package com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The touch-screen check's view model. */
class SensorDetailViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.TOUCH_SCREEN, 8)
