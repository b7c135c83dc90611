/*
 * Shows one monitored app. It takes the `packageName` argument and looks for that app in the apps
 * list of the activity-scoped AppsMonitoringViewModel. It fills in icon, name, package, usage,
 * traffic and permissions, and adds a button that opens the system's details page for the package.
 * If no app matches, the views stay unfilled but the back button still works.
 */
package com.utils.antivirustoolkit.ui.apps_monitoring

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import databinding.FragmentAppsMonitoringDetailsBinding
import model.RecommendationType

/**
 * One app of the apps-monitoring list (argument `packageName`): today's usage and traffic, its
 * granted permissions, and a button to the system's settings page of the app.
 */
class AppsMonitoringDetailsFragment : Fragment() {
    lateinit var binding: FragmentAppsMonitoringDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apps_monitoring_details, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setType(RecommendationType.APP_MONITORING)
        binding.toolbar.actionButton.setOnClickListener { findNavController().popBackStack() }
        val packageName = arguments?.getString("packageName")
        val viewModel = ViewModelProvider(requireActivity())[AppsMonitoringViewModel::class.java]
        // Only the first match is used. The lookup needs the list to be loaded already, since the
        // activity-scoped view model is shared with the list screen.
        val app = viewModel.apps.firstOrNull { it.packageName == packageName } ?: return
        binding.icon.setImageDrawable(app.icon)
        binding.name.text = app.name
        binding.packageName.text = app.packageName
        // usageTime is in milliseconds and formatElapsedTime takes seconds. For example, 3725000
        // ms becomes 3725 s and shows as 1:02:05.
        binding.usage.text = DateUtils.formatElapsedTime(app.usageTime / 1000)
        // A missing rx or tx key counts as 0 bytes, and both values are shown in short size units.
        binding.data.text = getString(
            R.string.apps_traffic,
            Formatter.formatShortFileSize(requireContext(), app.internet["rx"] ?: 0L),
            Formatter.formatShortFileSize(requireContext(), app.internet["tx"] ?: 0L)
        )
        // Only granted permissions are listed. They are sorted by full name and cut to the part
        // after the last dot, so android.permission.CAMERA shows as CAMERA; a name with no dot
        // stays whole.
        binding.permissions.text = app.permissions.filterValues { it }.keys.sorted()
            .joinToString("\n") { it.substringAfterLast('.') }
        binding.settingsButton.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.packageName}")))
        }
    }
}
