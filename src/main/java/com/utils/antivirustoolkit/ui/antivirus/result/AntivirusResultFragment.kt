/*
 * Shows the scan result. onCreateView binds the layout, gets this screen's own view model and the
 * activity-scoped MainViewModel, sets up the system bars and pads the root. onViewCreated then
 * feeds antivirusResults into the layout, wires the done button and binds the recommendation view
 * to the ANTIVIRUS type. Because MainViewModel belongs to the activity, this screen reads the same
 * results object as the activity's other screens.
 */
package com.utils.antivirustoolkit.ui.antivirus.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.managers.HiltFragment
import app.misc.ModalHelper
import app.misc.ScreenClickListener
import com.utils.antivirustoolkit.R
import databinding.FragmentAntivirusResultBinding
import display.SystemBars
import model.RecommendationType
import viewmodel.MainViewModel

/**
 * The scan's result: the bad items the last scan found (MainViewModel.antivirusResults), or that
 * there are none; recommendations of other tools; the button goes to the dashboard.
 */
open class AntivirusResultFragment : HiltFragment() {
    lateinit var binding: FragmentAntivirusResultBinding
    lateinit var viewModel: AntivirusResultViewModel
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_result, container, false)
        viewModel = ViewModelProvider(this).get(AntivirusResultViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        binding.lifecycleOwner = this
        SystemBars.setupSystemBars(requireActivity())
        // Padding the root by the status-bar and navigation-bar heights keeps the content clear of
        // both bars.
        binding.root.setPadding(0, SystemBars.statusBarHeight(requireActivity()), 0, SystemBars.navigationBarHeight(requireActivity()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer uses the view's lifecycle owner, so updates stop when the view is destroyed
        // and each new view subscribes again.
        mainViewModel.antivirusResults.observe(viewLifecycleOwner) { binding.items = it }
        binding.doneButton.setOnClickListener(ScreenClickListener(this, 4))
        binding.recommendationView.bind(mainViewModel.getRecommendations(), RecommendationType.ANTIVIRUS, ModalHelper(this, 5))
    }
}
