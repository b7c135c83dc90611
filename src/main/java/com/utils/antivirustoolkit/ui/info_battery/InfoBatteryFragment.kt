/*
 * Shows battery facts from BatteryInfoViewModel: its rows feed an InfoAdapter, and its level
 * drives a percent label and a progress bar. The view model's monitor starts in onStart and stops
 * in onStop, so readings run only while the screen is visible. The toolbar's action button works
 * as back, and the recommendation view is bound to the activity's shared recommendations for
 * BATTERY_INFO.
 */
package com.utils.antivirustoolkit.ui.info_battery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.managers.HiltFragment
import app.misc.ModalHelper
import battery.BatteryInfoViewModel
import com.utils.antivirustoolkit.R
import databinding.FragmentInfoBinding
import deviceinfo.InfoAdapter
import model.RecommendationType
import viewmodel.MainViewModel

/** Battery level, state and health, read again every second while the screen is shown. */
class InfoBatteryFragment : HiltFragment() {
    lateinit var binding: FragmentInfoBinding
    lateinit var viewModel: BatteryInfoViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_battery, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this)[BatteryInfoViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding.toolbar.setType(RecommendationType.BATTERY_INFO)
        binding.toolbar.actionButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val adapter = InfoAdapter(emptyList())
        binding.infoList.adapter = adapter
        // The adapter starts empty and is refilled each time rows emits.
        viewModel.rows.observe(viewLifecycleOwner) { adapter.update(it) }
        viewModel.level.observe(viewLifecycleOwner) {
            // Both views are nullable in the binding, so a layout without them skips this update.
            binding.batteryLevel?.text = getString(R.string.info_percent, it)
            binding.batteryBar?.progress = it
        }
        binding.recommendationView.bind(mainViewModel.getRecommendations(), RecommendationType.BATTERY_INFO, ModalHelper(this, 15))
    }

    override fun onStart() {
        super.onStart()
        viewModel.monitor.start()
    }

    override fun onStop() {
        // This pairs with the start in onStart; returning to the screen starts the monitor again.
        viewModel.monitor.stop()
        super.onStop()
    }
}
