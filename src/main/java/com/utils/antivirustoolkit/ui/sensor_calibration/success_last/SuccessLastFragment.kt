/*
 * Shows the closing screen of a calibration run, with a chart of each sensor's readings,
 * recommendations and an ad, brought in by slide, scale and text color animations. onCreateView
 * binds both this fragment's view model and the activity-scoped MainViewModel to the layout and
 * starts the animations. onViewCreated then wires the buttons and observers. The done button
 * reinitialises sensors in MainViewModel and returns to the sensors screen, and on a first
 * calibration the primary button does the same. The chart observes MainViewModel's sensor models,
 * so it refreshes whenever that list changes while the view lives.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.success_last

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import bindings.SuccessLastBinding
import com.github.mikephil.charting.data.BarEntry
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.recommendation.RecommendationView
import successlast.BaseSensorFragment
import successlast.SuccessLastViewModel
import model.RecommendationType
import sensors.SensorType
import viewmodel.MainViewModel

class SuccessLastFragment : BaseSensorFragment() {
    lateinit var viewModel: SuccessLastViewModel
    lateinit var binding: SuccessLastBinding
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calibration_success_last, container, false)
        viewModel = ViewModelProvider(this).get(SuccessLastViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        binding.apply {
            lifecycleOwner = this@SuccessLastFragment
            viewModel = this@SuccessLastFragment.viewModel
            mainViewModel = this@SuccessLastFragment.mainViewModel
        }

        // Clear the light status bar flag so the status bar icons turn light
        val window = requireActivity().window
        // Only that one bit is masked out, and the other system UI flags keep their values.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        // The three views rise together from 1000 px below, in step with the icon and color
        // animations, which use the same 500 ms delay and 700 ms duration.
        slideUp(binding.bgGreen)
        slideUp(binding.sensorResultList)
        slideUp(binding.doneButton)

        val icon = binding.iconSuccess
        icon.scaleX = 1.3f
        icon.scaleY = 1.3f
        icon.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(700)
            .setStartDelay(500)
            .start()

        animateTextColor(binding.title, resources.getColor(R.color.white), resources.getColor(R.color.colorTextDark))
        animateTextColor(binding.goodConditionText, resources.getColor(R.color.white), resources.getColor(R.color.colorTextLight))

        return binding.root
    }

    fun slideUp(view: View) {
        view.translationY = 1000f
        view.animate()
            .translationY(0f)
            .setDuration(700)
            .setStartDelay(500)
            .withEndAction {

            }
            .start()
    }

    /**
     * Blends the two colors in ARGB space, so alpha and each channel move separately. Setting
     * startColor first holds the text at that color during the 500 ms delay.
     */
    fun animateTextColor(textView: TextView, startColor: Int, endColor: Int) {
        textView.setTextColor(startColor)
        val colorAnimator = ValueAnimator()
        colorAnimator.setIntValues(startColor, endColor)
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.addUpdateListener { animator: ValueAnimator ->
            textView.setTextColor(animator.animatedValue as Int)
        }
        colorAnimator.setDuration(700)
        colorAnimator.startDelay = 500
        colorAnimator.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.doneButton.setOnClickListener {
            mainViewModel.initSensors(requireContext())
            it.findNavController().navigate(SuccessLastFragmentDirections.actionSuccessLastFragmentToSensorsFragment())
        }

        val sharedPreferences = requireContext().getSharedPreferences(
            "settings_toolkit_av",
            Context.MODE_PRIVATE
        )

        // The flag defaults to true, so when it was never stored the primary button copies the
        // done button's label and action.
        if (sharedPreferences.getBoolean("FIRST_CALIBRATION", true)) {
            binding.primaryButton.text = binding.doneButton.text
            binding.primaryButton.setOnClickListener {
                mainViewModel.initSensors(requireContext())
                it.findNavController().navigate(SuccessLastFragmentDirections.actionSuccessLastFragmentToSensorsFragment())
            }
        }else{
            binding.primaryButton.setOnClickListener {
                // Posting the current value back notifies the selected sensor's active observers
                // again without changing the value.
                mainViewModel.getSelectedSensor().postValue(mainViewModel.getSelectedSensor().value)
            }
        }

        mainViewModel.getSensorModels().observe(viewLifecycleOwner) { sensors ->
            val valueMap = HashMap<SensorType, Array<BarEntry>>()
            // The map is keyed by sensor type, so if two models share a type, the later one in the
            // list wins.
            sensors.forEach { valueMap[it.typeEnum] = it.sensorValues }

            binding.gColor.setSensorDataMap(valueMap)
            // Asks for a new layout pass after the chart's data has changed.
            binding.gColor.requestLayout()
        }

        viewModel.getSensorModel().observe(viewLifecycleOwner) {
            // Any change to this screen's sensor model expands the app bar again.
            binding.appBarLayout.setExpanded(true)
        }

        val recommendationsController: RecommendationView = binding.recommendationView
        // Shows recommendations of the sensors calibration type; choosing one navigates to the
        // destination it supplies.
        recommendationsController.bind(
            mainViewModel.getRecommendations(),
            RecommendationType.SENSORS_CALIBRATION
        ) { findNavController().navigate(it) }

        // If the host is not MainActivity, the cast fails and the error is only printed.
        try {
            (activity as MainActivity).observeAd(viewLifecycleOwner, binding.nativeAd)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
