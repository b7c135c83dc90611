/*
 * Lists the files of one junk category, picked by the "type" argument, from the shared
 * MainViewModel.junkItems. Each emission is passed to SwitchCallback 0 and then updateSelection().
 * That method hands the adapter's items to JunkDetailsViewModel, whose selectedSize LiveData
 * drives the size line.
 */
package com.utils.antivirustoolkit.ui.junk.details

import activities.back
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SwitchCallback
import app.filemanager.list.JunkDetailsAdapter
import app.filetypes.FileCategory
import app.helpers.FormatUtils
import app.managers.HiltFragment
import com.utils.antivirustoolkit.R
import databinding.FragmentJunkDetailsBinding
import viewmodel.MainViewModel

/**
 * The files of one junk category (argument "type") with their selection (SwitchCallback 0 fills
 * the list; JunkItemCallback and JunkDetailsObserver keep the selected size current).
 */
class JunkDetailsFragment : HiltFragment() {
    lateinit var binding: FragmentJunkDetailsBinding
    var adapter: JunkDetailsAdapter? = null
    lateinit var type: FileCategory
    val viewModel: JunkDetailsViewModel by lazy { ViewModelProvider(this)[JunkDetailsViewModel::class.java] }
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_junk_details, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // A missing argument falls back to ANR, while a name that is not a FileCategory makes
        // valueOf throw.
        type = FileCategory.valueOf(arguments?.getString("type") ?: FileCategory.ANR.name)
        binding.title.setText(type.title)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.backButton.setOnClickListener { back() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed on the view's lifecycle, so the text follows every update() call while the view
        // exists.
        viewModel.selectedSize.observe(viewLifecycleOwner) {
            binding.sizeText.text = getString(R.string.junk_selected_size, FormatUtils.formatSize(it))
        }
        val showFiles = SwitchCallback(this, 0)
        mainViewModel.junkItems.observe(viewLifecycleOwner) {
            showFiles(it)
            // Runs after showFiles for the same emission, so the size is summed from whatever
            // items the adapter holds at that point.
            updateSelection()
        }
    }

    /** The selection changed: the selected size follows. */
    fun updateSelection() {
        // While adapter is null, update() gets null and the size becomes 0.
        viewModel.update(adapter?.items)
    }
}
