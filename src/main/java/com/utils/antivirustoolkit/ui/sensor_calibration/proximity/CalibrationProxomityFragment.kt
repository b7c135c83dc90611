/*
 * Runs the proximity check on a calibration screen. startCheck resets the shared
 * ProximityCalibration object, builds one ModalHelper and passes it as both extra listeners of the
 * CalibrationCallback, then starts proximity listening through a main-looper SensorHandler.
 * stopCheck detaches the callback again. The skip button and a ResultObserver on the view model's
 * state are wired once the view exists.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.proximity

import adapters.ObserverAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.misc.ModalHelper
import app.misc.ScreenClickListener
import app.sensor.CalibrationCallback
import app.sensor.ProximityCalibration
import app.sensor.SensorHandler
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationProgressBinding
import observers.ResultObserver
import sensors.Calibration
import sensors.SensorType

/** The proximity check: the ring fills in thirds as the user waves over the sensor. */
class CalibrationProxomityFragment :
    CalibrationScreenFragment<CalibrationProgressBinding, ProximityViewModel>(
        R.layout.fragment_calibration_proxomity, ProximityViewModel::class.java
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(ScreenClickListener(this, 6))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, ResultObserver(this, 10)))
    }

    override fun startCheck(): Boolean {
        ProximityCalibration.reset()
        // The same helper instance fills both listener slots, so both kinds of notification reach
        // one object.
        val listener = ModalHelper(this, 6)
        ProximityCalibration.callback = CalibrationCallback(this, listener, listener)
        // The result of startListening is passed back as whether the check started.
        return Calibration.controller.startListening(requireContext(), SensorType.PROXIMITY, SensorHandler(Looper.getMainLooper(), 3))
    }

    override fun stopCheck() {
        ProximityCalibration.callback = null
    }
}
