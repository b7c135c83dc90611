/*
 * Lists device facts from DeviceInfoViewModel in an InfoAdapter. Unlike the battery and Wi-Fi
 * screens, the rows are read once as a plain list when the view is created, with no observing and
 * no refresh. The toolbar button works as back, and the recommendation view shows the shared
 * recommendations for DEVICE_INFO.
 */
package com.utils.antivirustoolkit.ui.info_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.managers.HiltFragment
import app.misc.ModalHelper
import com.utils.antivirustoolkit.R
import databinding.FragmentInfoBinding
import deviceinfo.DeviceInfoViewModel
import deviceinfo.InfoAdapter
import model.RecommendationType
import viewmodel.MainViewModel

/** Lists the device facts (model, system, processor, screen, memory). */
class InfoDeviceFragment : HiltFragment() {
    lateinit var binding: FragmentInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_device, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the rows it built are kept across view re-creation while the
        // fragment lives.
        val viewModel = ViewModelProvider(this)[DeviceInfoViewModel::class.java]
        val mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding.toolbar.setType(RecommendationType.DEVICE_INFO)
        binding.toolbar.actionButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.infoList.adapter = InfoAdapter(viewModel.rows)
        binding.recommendationView.bind(mainViewModel.getRecommendations(), RecommendationType.DEVICE_INFO, ModalHelper(this, 20))
    }
}
