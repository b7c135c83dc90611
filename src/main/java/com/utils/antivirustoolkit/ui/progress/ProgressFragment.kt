/*
 * Fills a bar from 1 to 100 in 20 ms steps while the section's loading runs in parallel on the IO
 * dispatcher, then opens the section. Both run in the view's lifecycle scope, so leaving the
 * screen cancels them before any navigation. Navigation waits for the bar and the load to finish.
 * With `forceShowAd` and an interstitial available, open() is deferred to the callback passed to
 * the ad's show(). The screen's title comes from a string array indexed by the ScanType's ordinal.
 */
package com.utils.antivirustoolkit.ui.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import databinding.FragmentProgressBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import memory.MemoryManager
import model.ScanType
import viewmodel.MainViewModel

/**
 * The loading screen before a section (argument `type`, a ScanType): it runs what the section
 * needs (junk scan or clean, file scan, memory figures) while the bar fills for at least two
 * seconds, then opens the section; with `forceShowAd` the interstitial comes first.
 */
class ProgressFragment : Fragment() {
    lateinit var binding: FragmentProgressBinding
    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_progress, container, false)
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if there are no arguments, no "type", or a name that is not a ScanType.
        val type = ScanType.valueOf(requireArguments().getString("type")!!)
        // The array's order has to match ScanType's declaration order; a shorter array throws for
        // the later types.
        binding.title.text = resources.getStringArray(R.array.progress_titles)[type.ordinal]
        // The IO block below uses the application context, so it does not touch the fragment while
        // it runs.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // async starts right away on IO, so the load overlaps the bar loop that runs on the
            // main thread.
            val load = async(Dispatchers.IO) {
                when (type) {
                    ScanType.JUNK_SCAN -> mainViewModel.scanJunk().await()
                    ScanType.JUNK_CLEAN -> mainViewModel.cleanJunk()
                    ScanType.FILE_MANGER -> mainViewModel.loadFiles().await()
                    // Runs off the main thread, so the value is posted instead of set.
                    ScanType.DEVICE_MEMORY -> mainViewModel.memoryInfo.postValue(MemoryManager(context, 0).loadMemoryInfo())
                    else -> {}
                }
            }
            // 100 steps of 20 ms each: the bar takes at least 2000 ms, however fast the load is.
            for (percent in 1..100) {
                delay(20L)
                binding.progress = percent
            }
            // A load slower than the bar is waited for here, and an exception from the load is
            // rethrown here.
            load.await()
            if (arguments?.getBoolean("forceShowAd") == true) {
                val ad = mainViewModel.getInterstitial()
                if (ad != null) {
                    // Returning skips the direct open below, so the section is opened only once.
                    ad.show(requireActivity()) { open(type) }
                    return@launch
                }
            }
            open(type)
        }
    }

    private fun open(type: ScanType) {
        // The when has no else, so every ScanType constant needs a destination here; the types
        // without loading work above come straight here.
        val destination = when (type) {
            ScanType.JUNK_SCAN -> R.id.junkFragment
            ScanType.JUNK_CLEAN -> R.id.junkSuccessFragment
            ScanType.DEVICE_INFO -> R.id.infoDeviceFragment
            ScanType.APP_MONITORING -> R.id.appsMonitoringFragment
            ScanType.DEVICE_MEMORY -> R.id.infoMemoryFragment
            ScanType.FILE_MANGER -> R.id.fileManagerFragment
            ScanType.BATTERY_INFO -> R.id.infoBatteryFragment
            ScanType.WIFI_INFO -> R.id.infoWifiFragment
        }
        // The progress screen leaves the back stack, so back from the section does not come here.
        findNavController().navigate(destination, null, NavOptions.Builder().setPopUpTo(R.id.progressFragment, true).build())
    }
}
