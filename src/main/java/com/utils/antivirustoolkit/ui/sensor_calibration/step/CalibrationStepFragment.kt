package com.utils.antivirustoolkit.ui.sensor_calibration.step

import adapters.ObserverAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.misc.ModalHelper
import app.misc.ScreenClickListener
import app.sensor.CalibrationCallback
import app.sensor.SensorHandler
import app.sensor.StepCalibration
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationStepBinding
import observers.ResultObserver
import sensors.Calibration
import sensors.SensorType
import ui.actions.ActionRunnable

/** The step check: five steps starting with the left foot, then five with the right. */
class CalibrationStepFragment :
    CalibrationScreenFragment<CalibrationStepBinding, StepViewModel>(
        R.layout.fragment_calibration_step, StepViewModel::class.java
    ) {
    private var rightSide = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(ScreenClickListener(this, 8))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, ResultObserver(this, 11)))
    }

    override fun startCheck(): Boolean {
        StepCalibration.reset()
        StepCalibration.callback = CalibrationCallback(this, ModalHelper(this, 7))
        binding.stepText.text = getString(R.string.calibrating_step_left, "5")
        binding.progressLayout.progressBar.progress = 0f
        updateStepSide(false)
        return Calibration.controller.startListening(requireContext(), SensorType.STEP_COUNTER, SensorHandler(Looper.getMainLooper(), 4))
    }

    override fun stopCheck() {
        StepCalibration.callback = null
    }

    /** Switches the foot the user walks on; the marks follow on the next frame. */
    fun updateStepSide(right: Boolean) {
        rightSide = right
        binding.root.post(ActionRunnable(this, 14))
    }

    /** Marks the foot the user walks on now. */
    fun changeSelectionStateServer() {
        if (view == null) return
        binding.leftSide.isSelected = !rightSide
        binding.rightSide.isSelected = rightSide
    }

    /** The step route after a calibrated sensor (or none left): the success or final screen. */
    fun navigateToCalibration() = navigateToResult()
}
