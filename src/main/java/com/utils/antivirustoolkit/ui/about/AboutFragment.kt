/*
 * Shows the about screen. It binds the layout with the ABOUT toolbar type, posts ActionRunnable
 * kind 7 to the main looper after 100 ms, hides the demo-mode view and makes the action button pop
 * the back stack. It then prints the installed version and adds two link rows. Each link row holds
 * a navigation action id, so a tap navigates from this fragment to the data settings or to the SDK
 * licence list.
 */
package com.utils.antivirustoolkit.ui.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import databinding.FragmentAboutBinding
import model.RecommendationType
import ui.actions.ActionRunnable

/** The app's version and the ways on to the data settings and the SDK licences. */
class AboutFragment : Fragment() {
    lateinit var binding: FragmentAboutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false)
        binding.lifecycleOwner = this
        binding.toolbar.setType(RecommendationType.ABOUT)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 7), 100)
        binding.toolbar.demoMode.visibility = View.GONE
        binding.toolbar.actionButton.setOnClickListener { findNavController().popBackStack() }
        val context = requireContext()
        // Flag 0 asks the package manager for no extra package data. versionName can be null, and
        // the next line turns that into an empty string inside about_version.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.versionText.text = getString(R.string.about_version, version ?: "")
        addLink(R.string.about_data_settings, R.id.action_aboutFragment_to_aboutDataSettingsFragment)
        addLink(R.string.about_sdks_policy, R.id.action_aboutFragment_to_licenseSdkFragment)
    }

    /**
     * The subtitle view of item_link is hidden because these rows carry only a title; the row
     * itself, not the title, takes the click.
     */
    private fun addLink(title: Int, action: Int) {
        val row = layoutInflater.inflate(R.layout.item_link, binding.aboutLinks, false)
        row.findViewById<TextView>(R.id.linkTitle).setText(title)
        row.findViewById<View>(R.id.linkSubtitle).visibility = View.GONE
        row.setOnClickListener { findNavController().navigate(action) }
        binding.aboutLinks.addView(row)
    }
}
