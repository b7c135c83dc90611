package com.utils.antivirustoolkit.ui.sensor_calibration.pixel_screen

import adapters.ObserverAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import calibration.CalibrationClickListener
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationPixelBinding
import observers.ResultObserver

/**
 * The dead-pixel check: the screen shows one plain colour after another, so a pixel that stays
 * dark or lit stands out. Going past the last colour finishes the check.
 */
class CalibrationPixelFragment :
    CalibrationScreenFragment<CalibrationPixelBinding, SensorCheckViewModel>(
        R.layout.fragment_calibration_pixel_screen, SensorCheckViewModel::class.java
    ) {
    private var colorIndex = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showColor(0)
        binding.skipButton.setOnClickListener(CalibrationClickListener(this, 4))
        binding.nextButton.setOnClickListener(CalibrationClickListener(this, 5))
        binding.colorView.setOnClickListener(CalibrationClickListener(this, 5))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, ResultObserver(this, 9)))
    }

    /** Shows the next colour; after the last one the check is done. */
    fun nextColor() {
        if (colorIndex + 1 < COLORS.size) {
            showColor(colorIndex + 1)
        } else if (binding.nextButton.isEnabled) {
            binding.nextButton.isEnabled = false
            viewModel.save()
        }
    }

    private fun showColor(index: Int) {
        colorIndex = index
        binding.colorView.setBackgroundColor(COLORS[index])
    }

    companion object {
        val COLORS = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK)
    }
}
