/*
 * Shows the result screen after one sensor's calibration check and sends the user onward.
 * onCreateView fills the screen's view model from the activity-scoped MainViewModel, binds it to
 * the layout and pads the root for edge-to-edge drawing. onViewCreated then wires the Next button,
 * starts the entrance animations and attaches the native ad, using the binding and mainViewModel
 * that onCreateView set. While MainViewModel still lists pending sensors, Next hands off to
 * ScreenClickListener; otherwise it goes to SuccessLastFragment.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import bindings.CalibrationSuccessBinding
import calibrationsuccess.BaseFragment
import calibrationsuccess.CalibrationSuccessViewModel
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.SensorModel
import com.utils.antivirustoolkit.ui.MainActivity
import app.misc.ScreenClickListener
import systembars.applyEdgeToEdge
import systembars.getNavigationBarHeight
import systembars.getStatusBarHeight
import sensors.SensorType
import viewmodel.MainViewModel

class CalibrationSuccessFragment : BaseFragment() {
    lateinit var viewModel: CalibrationSuccessViewModel
    lateinit var binding: CalibrationSuccessBinding
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calibration_success, container, false)
        viewModel = ViewModelProvider(this).get(CalibrationSuccessViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // Takes the sensor model with the largest timestamp, counting a null timestamp as 0. With
        // no list or an empty one, it falls back to an accelerometer model with zero timestamps.
        viewModel.selectedSensor.value = mainViewModel.getSensorModels().value?.maxByOrNull { it.timestamp ?: 0L } ?: SensorModel(SensorType.ACCELEROMETER.name, true, 0L, 0L)
        // Uses the first entry of the latest-sensors list as it is, with the same accelerometer
        // fallback.
        viewModel.bestSensor.value = mainViewModel.getLatestSensors().value?.firstOrNull() ?: SensorModel(SensorType.ACCELEROMETER.name, true, 0L, 0L)

        binding.apply {
            lifecycleOwner = this@CalibrationSuccessFragment
            viewModel = this@CalibrationSuccessFragment.viewModel
            requireActivity().applyEdgeToEdge()
            // Top and bottom padding match the status and navigation bar heights, so edge-to-edge
            // content clears both bars.
            root.setPadding(0, getStatusBarHeight(requireActivity()), 0, getNavigationBarHeight(requireActivity()))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nextButton.setOnClickListener {
            // With sensors left in the run, Next opens the next one's check instead.
            if (mainViewModel.pending.value?.isNotEmpty() == true) {
                ScreenClickListener(this, 9).onClick(it)
                return@setOnClickListener
            }
            it.findNavController().navigate(CalibrationSuccessFragmentDirections.actionCalibrationSuccessFragmentToSuccessLastFragment())
        }

        val icon = binding.iconSuccess
        icon.scaleX = 1.5f
        icon.scaleY = 1.5f
        icon.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(700)
            .setStartDelay(500)
            .withEndAction {

            }
            .start()


        // These start 1000 ms after creation, half a second after the icon begins shrinking from
        // 1.5x.
        fadeSlideIn(binding.nextRote)
        fadeSlideIn(binding.nextButton)

        // The cast throws if the host is not MainActivity; the exception is caught and printed, so
        // the screen still shows without the ad.
        try {
            (activity as MainActivity).observeAd(viewLifecycleOwner, binding.nativeAd)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Starts the view invisible and 1000 px below its place, then slides it up while fading it in
     * over 700 ms.
     */
    fun fadeSlideIn(view: View) {
        view.alpha = 0f
        view.translationY = 1000f
        view.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(700)
            .setStartDelay(1000)
            .withEndAction {

            }
            .start()
    }

}
