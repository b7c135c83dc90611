package com.utils.antivirustoolkit.ui.sensor_calibration.light

import adapters.ObserverAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.callbacks.SwitchCallback
import app.misc.ScreenClickListener
import app.sensor.CalibrationCallback
import app.sensor.LightCalibration
import app.sensor.SensorHandler
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationProgressBinding
import progress.ProgressListener
import sensors.Calibration
import sensors.SensorType

/** The light check: the ring fills in thirds as the user covers and uncovers the sensor. */
class CalibrationLightFragment :
    CalibrationScreenFragment<CalibrationProgressBinding, LightViewModel>(
        R.layout.fragment_calibration_light, LightViewModel::class.java
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(ScreenClickListener(this, 5))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, SwitchCallback(this, 29)))
    }

    override fun startCheck(): Boolean {
        LightCalibration.reset()
        val ring = object : ProgressListener {
            override fun onProgress(p: Int) {
                binding.progressLayout.progressBar.setProgressWithAnimation(p.toFloat(), 300L)
            }
        }
        LightCalibration.callback = CalibrationCallback(this, ring)
        return Calibration.controller.startListening(requireContext(), SensorType.LIGHT, SensorHandler(Looper.getMainLooper(), 2))
    }

    override fun stopCheck() {
        LightCalibration.callback = null
    }

    /** The light route after a calibrated sensor: its success screen (or the final one). */
    fun navigateToCalibration() = navigateToResult()

    /** The light route after a skip: [next]'s check, or the final screen. */
    fun navigateToResult(next: SensorModel?) = navigateToSensor(next)
}
