package com.utils.antivirustoolkit.ui.sensor_calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.sensor.BaseCalibrationViewModel
import calibration.CalibrationBaseFragment
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.SensorModel
import sensors.Calibration
import sensors.SensorType
import viewmodel.MainViewModel

/**
 * A calibration check's screen: its binding, its view model and the shared one, and the routes to
 * the next screen. A check that listens to a sensor starts in onResume and stops in onPause.
 */
abstract class CalibrationScreenFragment<B : ViewDataBinding, VM : BaseCalibrationViewModel>(
    private val layoutId: Int,
    private val viewModelClass: Class<VM>
) : CalibrationBaseFragment() {
    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        viewModel = ViewModelProvider(this).get(viewModelClass)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /** Starts listening for this check; false when the device lacks its sensor. */
    protected open fun startCheck(): Boolean = true

    /** Lets go of this check's state once the screen is left. */
    protected open fun stopCheck() {}

    override fun onResume() {
        super.onResume()
        // A device without the sensor cannot run the check: it is skipped.
        if (!startCheck()) viewModel.skip()
    }

    override fun onPause() {
        Calibration.controller.release()
        stopCheck()
        super.onPause()
    }

    /** After a calibrated sensor: the success screen, or the final one when none is left. */
    fun navigateToResult() {
        navigate(if (mainViewModel.pending.value?.isEmpty() == true) R.id.successLastFragment else R.id.calibrationSuccessFragment)
    }

    /** The check of [sensor], or the final screen when there is none left. */
    fun navigateToSensor(sensor: SensorModel?) {
        navigate(sensor?.let { destinationOf(it.typeEnum) } ?: R.id.successLastFragment)
    }

    private fun navigate(destination: Int) {
        try {
            findNavController().navigate(destination)
        } catch (e: Exception) {
            // The screen may already have been left (a second event): stay where the user is.
            e.printStackTrace()
        }
    }

    companion object {
        /** The screen that runs the check of [type]. */
        fun destinationOf(type: SensorType): Int = when (type) {
            SensorType.ACCELEROMETER -> R.id.calibrationAccelerometerFragment
            SensorType.GYROSCOPE -> R.id.calibrationGyroscopeFragment
            SensorType.COMPASS -> R.id.calibrationCompassFragment
            SensorType.LIGHT -> R.id.calibartionLightFragment
            SensorType.PROXIMITY -> R.id.calibrationProxomityFragment
            SensorType.TOUCH_SCREEN -> R.id.calibrationTouchScreenFragment
            SensorType.DEAD_PIXEL -> R.id.calibrationPixelFragment
            SensorType.STEP_COUNTER -> R.id.calibrationStepFragment
        }
    }
}
