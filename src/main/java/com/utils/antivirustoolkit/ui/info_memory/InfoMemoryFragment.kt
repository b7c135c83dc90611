/*
 * Shows RAM and storage use. Unlike the other info screens, it extends Fragment directly rather
 * than HiltFragment. The toolbar and the two item titles are set on the main thread, and then a
 * coroutine on the IO dispatcher runs the background task with this fragment.
 */
package com.utils.antivirustoolkit.ui.info_memory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.misc.ScreenClickListener
import app.tasks.BackgroundTaskCoroutine
import com.utils.antivirustoolkit.R
import databinding.FragmentInfoMemoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import memory.MemoryManager
import model.RecommendationType
import viewmodel.MainViewModel

/** RAM and storage use; the figures are read off the main thread (BackgroundTaskCoroutine kind 4). */
class InfoMemoryFragment : Fragment() {
    lateinit var binding: FragmentInfoMemoryBinding
    lateinit var mainViewModel: MainViewModel
    /**
     * Lazy, because requireActivity throws until the fragment is attached; the manager is created
     * on first use.
     */
    val memoryManager by lazy { MemoryManager(requireActivity(), 12) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_memory, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setType(RecommendationType.DEVICE_MEMORY)
        binding.toolbar.actionButton.setOnClickListener(ScreenClickListener(this, 13))
        binding.ramItem.title.setText(R.string.memory_ram)
        binding.storageItem.title.setText(R.string.memory_storage)
        // The view's lifecycle scope cancels this coroutine when the view is destroyed, so the
        // task does not outlive the screen it fills.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { BackgroundTaskCoroutine(4, this@InfoMemoryFragment).run() }
    }
}
