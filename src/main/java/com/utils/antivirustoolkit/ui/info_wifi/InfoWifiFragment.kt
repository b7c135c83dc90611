/*
 * Shows the current Wi-Fi connection through InfoWifiViewModel: the adapter starts empty and is
 * refilled each time the view model publishes rows. load runs once when the view is created and
 * again from onRequestPermissionsResult for request code 77, so rows read before the permission
 * answer are replaced by a fresh read. The toolbar button works as back, and the recommendation
 * view shows the shared WIFI_INFO recommendations.
 */
package com.utils.antivirustoolkit.ui.info_wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import dispatch.TargetAction
import app.managers.HiltFragment
import app.misc.ModalHelper
import com.utils.antivirustoolkit.R
import databinding.FragmentInfoBinding
import deviceinfo.InfoAdapter
import model.RecommendationType
import viewmodel.MainViewModel

/**
 * The current Wi-Fi connection. The network name needs the location permission: it is asked for
 * (request 77) when missing, and the facts are read again once the user has answered.
 */
class InfoWifiFragment : HiltFragment() {
    lateinit var binding: FragmentInfoBinding
    lateinit var viewModel: InfoWifiViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_wifi, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this)[InfoWifiViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding.toolbar.setType(RecommendationType.WIFI_INFO)
        binding.toolbar.actionButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val adapter = InfoAdapter(emptyList())
        binding.infoList.adapter = adapter
        viewModel.rows.observe(viewLifecycleOwner) { adapter.update(it) }
        // The first read happens here whatever the permission state; without the permission, the
        // network name may come back unknown until the read at request 77's result.
        viewModel.load()
        TargetAction(this, 21).invoke()
        binding.recommendationView.bind(mainViewModel.getRecommendations(), RecommendationType.WIFI_INFO, ModalHelper(this, 21))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reloads on any answer to request 77, granted or denied; other request codes only reach
        // the superclass.
        if (requestCode == 77) viewModel.load()
    }
}
