/*
 * Shows the shared-storage files grouped by category. `onCreateView` inflates the binding and
 * wires the list and the back button. `onViewCreated` dispatches `ActionDispatcher(22,
 * PermissionHelper, activity)` when `PermissionHelper.checkPermissions` fails, then hands every
 * value of `MainViewModel.files` to `SwitchCallback(this, 9)`. `openCategory` passes the
 * category's enum name to the details screen, which parses it back with `valueOf`.
 */
package com.utils.antivirustoolkit.data.file_manager

import activities.back
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SwitchCallback
import app.filemanager.HiltFileManagerFragment
import app.filetypes.FileCategory
import com.utils.antivirustoolkit.R
import databinding.FragmentFileManagerBinding
import permissions.PermissionHelper
import viewmodel.MainViewModel

/**
 * The file manager: the files of the shared storage by category with their counts (SwitchCallback 9
 * fills the list); a category opens its file list.
 */
class FileManagerFragment : HiltFileManagerFragment() {
    lateinit var binding: FragmentFileManagerBinding
    /**
     * Scoped to the activity, so this screen and the details screen work on the same `files` map.
     */
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_manager, container, false)
        // The lifecycle owner is set before anything is bound, so binding LiveData follows the
        // view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.backButton.setOnClickListener { back() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The permission check runs on every view creation, but observation below starts whatever
        // its result.
        if (!PermissionHelper.checkPermissions(activity)) {
            dispatch.ActionDispatcher(22, PermissionHelper, activity).invoke()
        }
        val showCategories = SwitchCallback(this, 9)
        // Observing with `viewLifecycleOwner` ends the observation when the view is destroyed, and
        // a recreated view observes afresh.
        mainViewModel.files.observe(viewLifecycleOwner) { showCategories(it) }
    }

    /** Opens the file list of [category]. */
    fun openCategory(category: FileCategory) {
        val navController = findNavController()
        // The guard navigates only while this screen is current. A second tap after navigating
        // would otherwise ask the details destination for an action it lacks, and `navigate`
        // throws `IllegalArgumentException`.
        if (navController.currentDestination?.id == R.id.fileManagerFragment) {
            // The argument holds the enum constant's name, for example "IMAGES", which the details
            // screen reads with `FileCategory.valueOf`.
            navController.navigate(
                R.id.action_fileManagerFragment_to_fileManagerDetailsFragment,
                Bundle().apply { putString("category", category.name) }
            )
        }
    }
}
