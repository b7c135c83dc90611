/*
 * Runs the gyroscope rotation check with the same sequence as the other sensor screens. startCheck
 * resets the shared GyroscopeCalibration object, attaches a CalibrationCallback for this fragment
 * and starts gyroscope listening through a main-looper SensorHandler. stopCheck detaches that
 * callback. The skip button and the view model's state observer are set up once the view exists,
 * and the observer is bound to the view's lifecycle.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.gyroscope

import adapters.ObserverAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.callbacks.SwitchCallback
import app.misc.ScreenClickListener
import app.sensor.CalibrationCallback
import app.sensor.GyroscopeCalibration
import app.sensor.SensorHandler
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationProgressBinding
import sensors.Calibration
import sensors.SensorType

/** The rotation check: the ring fills as the phone is turned about its three axes. */
class CalibrationGyroscopeFragment :
    CalibrationScreenFragment<CalibrationProgressBinding, GyroscopeViewModel>(
        R.layout.fragment_calibration_gyroscope, GyroscopeViewModel::class.java
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(ScreenClickListener(this, 3))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, SwitchCallback(this, 27)))
    }

    override fun startCheck(): Boolean {
        GyroscopeCalibration.reset()
        GyroscopeCalibration.callback = CalibrationCallback(this)
        // The boolean from startListening is returned unchanged as the result of starting the
        // check.
        return Calibration.controller.startListening(requireContext(), SensorType.GYROSCOPE, SensorHandler(Looper.getMainLooper(), 1))
    }

    override fun stopCheck() {
        GyroscopeCalibration.callback = null
    }
}
