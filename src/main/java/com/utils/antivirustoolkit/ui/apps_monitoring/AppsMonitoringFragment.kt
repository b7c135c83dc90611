package com.utils.antivirustoolkit.ui.apps_monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.tasks.BackgroundTaskCoroutine
import apps.AppsLoadedListener
import com.utils.antivirustoolkit.R
import databinding.FragmentAppsMonitoringBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.AppUsage
import monitoring.AppAdapter
import ui.actions.ActionRunnable
import viewmodel.MainViewModel

/**
 * The user apps with today's usage and traffic and their granted permissions. The first visit
 * scans the apps (BackgroundTaskCoroutine kind 3); the list is then built by ActionRunnable
 * kind 12, and can be searched, sorted and filtered by permission.
 */
class AppsMonitoringFragment : Fragment(), AppsLoadedListener {
    lateinit var binding: FragmentAppsMonitoringBinding
    lateinit var viewModel: AppsMonitoringViewModel
    lateinit var mainViewModel: MainViewModel
    var adapter: AppAdapter? = null
    /** The rows the adapter shows; the adapter is handed this same list. */
    val appListAfterChanged = ArrayList<AppUsage>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apps_monitoring, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Kept by the activity, so coming back does not scan again.
        viewModel = ViewModelProvider(requireActivity())[AppsMonitoringViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setType(model.RecommendationType.APP_MONITORING)
        binding.toolbar.actionButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        viewModel.appsWithStats.observe(viewLifecycleOwner) { adapter?.submit(it) }
        viewModel.searchResults.observe(viewLifecycleOwner) { adapter?.submit(it) }
        binding.appsSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = onQueryTextChange(query)

            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.query = newText.orEmpty().trim()
                viewModel.apply()
                return true
            }
        })
        binding.sortButton.setOnClickListener { showSortDialog() }
        binding.filterButton.setOnClickListener { showFilterDialog() }
        viewModel.listener = this
        if (viewModel.apps.isNotEmpty()) {
            view.post(ActionRunnable(this, 12))
        } else {
            lifecycleScope.launch(Dispatchers.IO) { BackgroundTaskCoroutine(3, this@AppsMonitoringFragment).run() }
        }
    }

    override fun onAppsLoaded() {
        activity?.runOnUiThread(ActionRunnable(this, 12))
    }

    companion object {
        /** What a row's usage bar measures: today's foreground time. */
        fun usageOf(app: AppUsage): Long = app.usageTime
    }
}
