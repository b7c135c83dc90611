package com.utils.antivirustoolkit.ui.sensor_calibration.success_last

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.utils.antivirustoolkit.R

/** The navigation actions leaving the final calibration screen (Safe-Args style). */
object SuccessLastFragmentDirections {
    fun actionSuccessLastFragmentToSensorsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_successLastFragment_to_sensorsFragment)
}
