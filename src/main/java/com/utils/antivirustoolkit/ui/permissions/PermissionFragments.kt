package com.utils.antivirustoolkit.ui.permissions

import app.helpers.Prefs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.callbacks.SwitchCallback
import app.permissions.PermissionIntroClickListener
import com.utils.antivirustoolkit.R
import databinding.PermissionScreenBinding
import viewmodel.MainViewModel

/** The permission intro: what the app needs and why; allow goes to the request screen, skip to the dashboard. */
class PermissionIntroFragment : Fragment() {
    lateinit var binding: PermissionScreenBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permission_intro, container, false)
        binding.addRows(R.layout.item_permission)
        binding.allowButton.setOnClickListener(PermissionIntroClickListener(this, 1))
        binding.skipButton.setOnClickListener(PermissionIntroClickListener(this, 0))
        return binding.root
    }
}

/**
 * The screens that ask for storage access (the A intro variant and the request screen). Allow
 * first asks to agree to the terms (DialogClickListener [policyMode], then SwitchCallback
 * [accessKind] asks for access); once access is there the dashboard opens.
 */
abstract class StorageAccessFragment(val layout: Int, val row: Int, val policyMode: Int, val accessKind: Int) : Fragment() {
    lateinit var binding: PermissionScreenBinding
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layout, container, false)
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding.addRows(row)
        binding.allowButton.setOnClickListener {
            val onAgree = SwitchCallback(this, accessKind)
            if (Prefs.getFlag(requireContext(), "ALREADY_AGREED_1")) onAgree(true) else showPolicyDialog(this, policyMode, onAgree)
        }
        binding.skipButton.setOnClickListener { findNavController().navigate(R.id.dashboardFragment, policyArgs()) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Access was granted (in the settings screen or the prompt): this screen is done.
        val here = findNavController().currentDestination?.id ?: return
        if (!mainViewModel.needsPermissionIntro()) {
            findNavController().navigate(R.id.dashboardFragment, policyArgs(), NavOptions.Builder().setPopUpTo(here, true).build())
        }
    }

    /** The dashboard shows the policy while it is not agreed yet. */
    private fun policyArgs() = Bundle().apply {
        putBoolean("showPolicy", !Prefs.getFlag(requireContext(), "ALREADY_AGREED_1"))
    }
}

class PermissionIntroAFragment : StorageAccessFragment(R.layout.fragment_permission_intro_a, R.layout.item_permission_a, 0, 10)

class PermissionRequestFragment : StorageAccessFragment(R.layout.fragment_permission_request, R.layout.item_permission, 1, 11)
