package com.utils.antivirustoolkit.ui.dashboard

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.permissions.showPolicyDialog
import databinding.FragmentDashboardBinding
import e6.ActionDispatcher
import model.RecommendationType
import s6.DashboardAdapter
import s6.DashboardViewModel
import s6.HiltDashboardFragment
import viewmodel.MainViewModel

/**
 * The home screen: the security state, the section cards (from the database, in the saved order,
 * reordered by dragging) and the sections pinned as widgets.
 */
class DashboardFragment : HiltDashboardFragment() {
    lateinit var binding: FragmentDashboardBinding
    lateinit var viewModel: DashboardViewModel
    lateinit var mainViewModel: MainViewModel

    /** Whether this screen already opened the first sensor calibration. */
    var calibrationShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this)[DashboardViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onSections = ActionDispatcher(8, this, binding.recyclerView)
        viewModel.sections.observe(viewLifecycleOwner) {
            onSections(it)
            showWidgets(it)
        }
        // The sensors are read by the sections callback, so they are kept loaded.
        viewModel.sensors.observe(viewLifecycleOwner) {}
        viewModel.problemsCount.observe(viewLifecycleOwner) {
            binding.problemsText.text = if (it > 0) getString(R.string.dashboard_problems, it) else getString(R.string.dashboard_no_problems)
            // The header follows the stored state too, not only the problems just reported.
            viewModel.securityState.value = viewModel.calculateSecurityState()
        }
        viewModel.securityState.observe(viewLifecycleOwner) { binding.securityState = it }
        ItemTouchHelper(DragCallback()).attachToRecyclerView(binding.recyclerView)
        binding.widgetsButton.setOnClickListener { showWidgetDialog() }
        if (arguments?.getBoolean("showPolicy") == true) {
            arguments?.putBoolean("showPolicy", false)
            showPolicyDialog(this, 4) { _: Any? -> requestStorageIfNeeded() }
        }
    }

    private fun requestStorageIfNeeded() {
        if (mainViewModel.needsPermissionIntro()) (activity as? MainActivity)?.requestStorageAccess()
    }

    /** Opens a card's section; ABOUT has its own screen. */
    fun openSection(name: String) {
        val type = RecommendationType.entries.find { it.name == name } ?: return
        if (type == RecommendationType.ABOUT) {
            findNavController().navigate(R.id.aboutFragment)
        } else {
            (activity as? MainActivity)?.navigateToSection(type, false)
        }
    }

    private fun showWidgets(sections: List<AppSectionModel>) {
        binding.extraActions.removeAllViews()
        for (section in sections.filter { it.widgetId > 0 }.sortedBy { it.widgetId }) {
            val item = layoutInflater.inflate(R.layout.view_dashboard_extra_action, binding.extraActions, false) as TextView
            item.text = sectionTitle(section.name)
            item.setOnClickListener { openSection(section.name) }
            binding.extraActions.addView(item)
        }
    }

    fun sectionTitle(name: String): String {
        val type = RecommendationType.entries.find { it.name == name } ?: return name
        return resources.getStringArray(R.array.section_titles)[type.ordinal]
    }

    /** The widget picker: one checkbox per section; OK stores the checked ones as widgets. */
    private fun showWidgetDialog() {
        val sections = viewModel.sections.value.orEmpty()
        val view = layoutInflater.inflate(R.layout.dialog_widget, null)
        val list = view.findViewById<ViewGroup>(R.id.widgetList)
        val boxes = sections.map { section ->
            CheckBox(requireContext()).apply {
                text = sectionTitle(section.name)
                isChecked = section.widgetId > 0
                list.addView(this)
            }
        }
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        view.findViewById<View>(R.id.okBtn).setOnClickListener {
            viewModel.uiItems.value = emptyList()
            viewModel.widgetIds.value = sections.filterIndexed { index, _ -> boxes[index].isChecked }.map { it.name }
            viewModel.saveLayout()
            dialog.dismiss()
        }
        dialog.show()
    }

    /** Drag a card to reorder; the order is saved on drop (ABOUT stays last and is not stored). */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
    ) {
        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean =
            (recyclerView.adapter as DashboardAdapter).move(from.bindingAdapterPosition, to.bindingAdapterPosition)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val items = (recyclerView.adapter as DashboardAdapter).items
            viewModel.uiItems.value = items.filter { it.name != RecommendationType.ABOUT.name }
            viewModel.widgetIds.value = emptyList()
            viewModel.saveLayout()
        }
    }
}
