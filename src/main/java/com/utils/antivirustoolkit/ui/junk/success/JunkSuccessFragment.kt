/*
 * Shows the result of a clean: the activity-wide MainViewModel's selectedItems go to
 * SwitchCallback 7 on each emission. A recommendation card is also bound with JUNK as this
 * screen's own section. Back and Done leave in different ways: back goes through the shared back()
 * helper, while Done opens the dashboard through MainActivity.
 */
package com.utils.antivirustoolkit.ui.junk.success

import activities.back
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SwitchCallback
import app.filemanager.list.JunkSuccessAdapter
import app.helpers.DelegateWrapper
import app.managers.HiltFragment
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import databinding.FragmentJunkSuccessBinding
import listeners.RecommendationListener
import model.RecommendationType
import viewmodel.MainViewModel

/**
 * After a clean: the deleted files and the freed size (SwitchCallback 7), recommended tools (the
 * listener opens one and hides the area), and Done, which opens the dashboard.
 */
class JunkSuccessFragment : HiltFragment() {
    lateinit var binding: FragmentJunkSuccessBinding
    lateinit var adapterResult: JunkSuccessAdapter
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_junk_success, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.backButton.setOnClickListener { back() }
        // Done does not pop the stack; MainActivity's openDashboard decides how the dashboard is
        // reached.
        binding.doneButton.setOnClickListener { (requireActivity() as MainActivity).openDashboard() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val showResult = SwitchCallback(this, 7)
        // Bound to the view's lifecycle, so re-creating the view shows the current selection
        // again.
        mainViewModel.selectedItems.observe(viewLifecycleOwner) { showResult(it) }
        // The card's close and open go to the junk-success listener (DelegateWrapper).
        val listener = DelegateWrapper(this, 0)
        // The recommendations come from the shared MainViewModel. Passing JUNK tells the card
        // which section this screen belongs to.
        binding.progressView.bind(mainViewModel.getRecommendations(), RecommendationType.JUNK, object : RecommendationListener {
            override fun hideRecommendation() = listener.hideProgress()

            override fun openSection(section: RecommendationType) = listener.openSection(section)
        })
    }
}
