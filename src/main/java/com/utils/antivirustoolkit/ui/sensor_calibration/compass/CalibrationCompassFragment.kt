/*
 * Fills a progress ring as the horizontal direction of the magnetic field sweeps through SECTORS
 * equal slices of the circle. startCheck clears covered and starts compass listening with a
 * main-looper Handler that passes each SensorEvent to onField. onField turns the event into a
 * heading, marks that slice and redraws the ring. Once every slice is marked it stops listening,
 * vibrates and saves through the view model. covered is the only state kept between events, so
 * startCheck has to clear it before listening starts.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.compass

import app.helpers.PathHelpers
import adapters.ObserverAdapter
import android.hardware.SensorEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import app.callbacks.SwitchCallback
import app.misc.CalibrationViewModel
import app.misc.ScreenClickListener
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.sensor_calibration.CalibrationScreenFragment
import databinding.CalibrationProgressBinding
import sensors.Calibration
import sensors.SensorType
import kotlin.math.atan2

/**
 * The compass check: the phone is turned all the way round, and the ring fills as the magnetic
 * field points into each of [SECTORS] directions.
 */
class CalibrationCompassFragment :
    CalibrationScreenFragment<CalibrationProgressBinding, CalibrationViewModel>(
        R.layout.fragment_calibration_compass, CalibrationViewModel::class.java
    ) {
    /**
     * There is one flag per sector. A sector counts only once, so going back over directions
     * already seen adds no progress.
     */
    private val covered = BooleanArray(SECTORS)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener(ScreenClickListener(this, 0))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, SwitchCallback(this, 23)))
    }

    override fun startCheck(): Boolean {
        covered.fill(false)
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) = onField(msg.obj as SensorEvent)
        }
        return Calibration.controller.startListening(requireContext(), SensorType.COMPASS, handler)
    }

    private fun onField(event: SensorEvent) {
        // Sensor messages can still arrive after the view is gone. They are dropped then, because
        // the ring no longer exists.
        if (view == null) return
        // atan2 gives -180 to 180 degrees, and adding 360 then taking the remainder moves that
        // into 0 to 360. For example, y = -1 and x = 0 gives -90, which becomes 270.
        val degrees = (Math.toDegrees(atan2(event.values[1], event.values[0]).toDouble()) + 360.0) % 360.0
        // Each sector spans 30 degrees, so 270 / 30 puts the heading in sector 9. The final
        // remainder keeps the index inside the array.
        covered[(degrees / (360.0 / SECTORS)).toInt() % SECTORS] = true
        // This is integer arithmetic. Seven covered sectors give 700 / 12 = 58, and only all
        // twelve give 100.
        val percent = covered.count { it } * 100 / SECTORS
        binding.progressLayout.progressBar.setProgressWithAnimation(percent.toFloat(), 200L)
        if (percent >= 100) {
            Calibration.controller.stopListening()
            PathHelpers.vibrate(requireContext())
            viewModel.save()
        }
    }

    companion object {
        const val SECTORS = 12
    }
}
