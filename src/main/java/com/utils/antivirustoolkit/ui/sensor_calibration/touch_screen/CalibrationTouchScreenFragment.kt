/*
 * Runs the touch-screen step of sensor calibration. onCreateView inflates the data-bound layout,
 * gets a SensorDetailViewModel scoped to this fragment and a MainViewModel scoped to the activity,
 * and asks for dark status-bar icons. onViewCreated then wires the buttons and touch view and
 * observes viewModel.state. navigateToResult picks the next screen from MainViewModel's pending
 * list. The lateinit fields are set in onCreateView, so they are ready before onViewCreated reads
 * them.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen

import adapters.ObserverAdapter
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import calibration.CalibrationBaseFragment
import calibration.CalibrationClickListener
import com.utils.antivirustoolkit.R
import databinding.CalibrationTouchScreenBinding
import app.misc.ModalHelper
import observers.ResultObserver
import viewmodel.MainViewModel

class CalibrationTouchScreenFragment : CalibrationBaseFragment() {
    companion object {
        /**
         * This value is in density-independent units and is converted to pixels in onViewCreated.
         */
        private const val STROKE_PX = 64
    }

    lateinit var binding: CalibrationTouchScreenBinding
    lateinit var viewModel: SensorDetailViewModel
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_calibration_touch_screen,
            container,
            false
        )
        viewModel = ViewModelProvider(this).get(SensorDetailViewModel::class.java)
        // Scoping to the activity gives this fragment the same MainViewModel instance as the
        // activity's other fragments.
        mainViewModel =
            ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val window = requireActivity().window
        var flags = window.decorView.systemUiVisibility
        // OR-ing keeps any flags already set on the decor view.
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener(CalibrationClickListener(this, 0))
        binding.nextButton.setOnClickListener(CalibrationClickListener(this, 1))

        // Uses the system display density, so at density 2.75 the stroke is 64 × 2.75 = 176 px,
        // and toInt truncates any fraction.
        binding.touchView.strokeWidth = (STROKE_PX * Resources.getSystem().displayMetrics.density).toInt()
        binding.touchView.setListener(ModalHelper(this, 16))
        binding.skipButton.setOnClickListener(CalibrationClickListener(this, 2))

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(21, ResultObserver(this, 12)))
    }

    fun navigateToResult() {
        try {
            when {
                // Only a non-null, empty list goes to successLastFragment; a null LiveData value
                // or null list fails "== true" and goes to calibrationSuccessFragment.
                mainViewModel.pending.value?.isEmpty() == true ->
                    findNavController().navigate(R.id.successLastFragment)
                else -> findNavController().navigate(R.id.calibrationSuccessFragment)
            }
        } catch (e: Exception) {
            // Any navigation failure is printed and swallowed, so the fragment stays on screen.
            e.printStackTrace()
        }
    }
}
