/*
 * Runs the accelerometer shake check on a calibration screen. startCheck resets the shared
 * AccelerometerCalibration object, points its callback at this fragment and asks
 * Calibration.controller to listen to the accelerometer, with events handled by a SensorHandler on
 * the main looper. stopCheck detaches the callback again. onViewCreated wires the skip button and
 * the view model's state observer.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.accelerometer

import adapters.ObserverAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.callbacks.SwitchCallback
import app.sensor.AccelerometerCalibration
import app.sensor.CalibrationCallback
import app.sensor.SensorHandler
import app.sensor.monitor.SensorTestViewModel
import calibration.CalibrationClickListener
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationProgressBinding
import sensors.Calibration
import sensors.SensorType

/** The shake check: the ring fills while the user shakes the phone. */
class CalibrationAccelerometerFragment :
    CalibrationScreenFragment<CalibrationProgressBinding, SensorTestViewModel>(
        R.layout.fragment_calibration_accelerometer, SensorTestViewModel::class.java
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(CalibrationClickListener(this, 3))
        // The observer is tied to viewLifecycleOwner, so it stops receiving state once the view is
        // destroyed, even while the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, SwitchCallback(this, 21)))
    }

    override fun startCheck(): Boolean {
        // Reset runs before the new callback is attached, so this run begins from the reset state.
        AccelerometerCalibration.reset()
        AccelerometerCalibration.callback = CalibrationCallback(this)
        // The check reports whatever the controller returns for starting the listener.
        return Calibration.controller.startListening(requireContext(), SensorType.ACCELEROMETER, SensorHandler(Looper.getMainLooper(), 0))
    }

    override fun stopCheck() {
        AccelerometerCalibration.callback = null
    }
}
