package com.utils.antivirustoolkit.ui.sensor_calibration.step

import android.content.Context
import app.helpers.DelegateWrapper
import app.sensor.BaseCalibrationViewModel
import sensors.SensorType

/** The step check's view model. */
class StepViewModel(repository: DelegateWrapper, context: Context) :
    BaseCalibrationViewModel(repository, context, SensorType.STEP_COUNTER, 6)
