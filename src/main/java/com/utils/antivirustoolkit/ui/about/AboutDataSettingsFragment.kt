/*
 * Shows the about section's data-settings screen. onCreateView inflates the data-bound layout and
 * gives the toolbar the ABOUT type. onViewCreated then posts ActionRunnable kind 6 to the main
 * looper with a 100 ms delay, hides the toolbar's demo-mode view, makes the action button pop the
 * back stack and appends two title/text rows. The binding must be set before onViewCreated runs,
 * because every later step reaches the views through it.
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
import databinding.FragmentAboutDataSettingsBinding
import model.RecommendationType
import ui.actions.ActionRunnable

/** What device data the app reads and why (rows of item_data_setting). */
class AboutDataSettingsFragment : Fragment() {
    lateinit var binding: FragmentAboutDataSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_data_settings, container, false)
        binding.lifecycleOwner = this
        binding.toolbar.setType(RecommendationType.ABOUT)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 6), 100)
        binding.toolbar.demoMode.visibility = View.GONE
        binding.toolbar.actionButton.setOnClickListener { findNavController().popBackStack() }
        addSetting(R.string.data_usage_title, R.string.data_usage_text)
        addSetting(R.string.data_permissions_title, R.string.data_permissions_text)
    }

    /**
     * Inflates one item_data_setting row with the list as its parent but not yet attached (false),
     * fills both text views from string resources, and only then adds it. Rows therefore appear in
     * the order of the calls.
     */
    private fun addSetting(title: Int, text: Int) {
        val row = layoutInflater.inflate(R.layout.item_data_setting, binding.dataSettingsList, false)
        row.findViewById<TextView>(R.id.settingTitle).setText(title)
        row.findViewById<TextView>(R.id.settingText).setText(text)
        binding.dataSettingsList.addView(row)
    }
}
