package com.utils.antivirustoolkit.ui.sensor_calibration

import app.helpers.Prefs
import adapters.ObserverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SwitchCallback
import app.managers.HiltFragment
import calibration.SensorCalibrationViewModel
import com.utils.antivirustoolkit.R
import databinding.FragmentSensorCalibrationBinding
import viewmodel.MainViewModel

/**
 * The sensor list. Each visit starts a new calibration run; Calibrate opens the first pending
 * sensor's check. Until a first run has ended, and when the results page's Calibrate opens the
 * list, the run starts by itself.
 */
class SensorCalibrationFragment : HiltFragment() {
    lateinit var binding: FragmentSensorCalibrationBinding
    lateinit var viewModel: SensorCalibrationViewModel
    lateinit var mainViewModel: MainViewModel
    var autoStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per visit: back from a check (or its cancel) shows the list instead of starting again.
        autoStart = Prefs.getFlag(requireContext(), "FIRST_CALIBRATION", true) || arguments?.getBoolean("calibrate") == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sensor_calibration, container, false)
        viewModel = ViewModelProvider(this).get(SensorCalibrationViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainViewModel.initSensors(requireContext())
        binding.sensorList.layoutManager = LinearLayoutManager(requireContext())
        binding.calibrateButton.setOnClickListener {
            val first = mainViewModel.pending.value?.firstOrNull() ?: return@setOnClickListener
            autoStart = false
            if (findNavController().currentDestination?.id == R.id.sensorCalibrationFragment) {
                findNavController().navigate(CalibrationScreenFragment.destinationOf(first.typeEnum))
            }
        }
        viewModel.sensors.observe(viewLifecycleOwner, ObserverAdapter(16, SwitchCallback(this, 16)))
        // The run's pending list is read from the table too and may come after the list: a run
        // that starts by itself starts once both are in.
        mainViewModel.pending.observe(viewLifecycleOwner) {
            if (autoStart && !it.isNullOrEmpty() && viewModel.sensors.value != null) binding.calibrateButton.callOnClick()
        }
    }
}
