package com.utils.antivirustoolkit.ui.sensor_calibration.success

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.utils.antivirustoolkit.R

/** The navigation actions leaving the "sensor calibrated" screen (Safe-Args style). */
object CalibrationSuccessFragmentDirections {
    fun actionCalibrationSuccessFragmentToSuccessLastFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_calibrationSuccessFragment_to_successLastFragment)
}
