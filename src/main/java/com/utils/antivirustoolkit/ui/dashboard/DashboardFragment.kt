/*
 * Builds the home screen from two view models: this fragment's own DashboardViewModel, which holds
 * the sections, sensors, problem count and security state, and the activity-wide MainViewModel.
 * Section lists go to a dispatcher bound to the recycler view. Drag-and-drop reorders the
 * adapter's list in place and saves the order on drop. The security header is recalculated
 * whenever the sensors or the problem count change. Card taps come back through openSection and
 * sectionTitle, which map a stored section name to a RecommendationType.
 */
package com.utils.antivirustoolkit.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.permissions.showPolicyDialog
import databinding.FragmentDashboardBinding
import callbacks.ActionDispatcher
import model.RecommendationType
import viewmodel.MainViewModel

/** The home screen: the security state and the section cards (from the database, in the saved order). */
class DashboardFragment : HiltDashboardFragment() {
    lateinit var binding: FragmentDashboardBinding
    lateinit var viewModel: DashboardViewModel
    lateinit var mainViewModel: MainViewModel

    /** Whether this screen already opened the first sensor calibration. */
    var calibrationShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so the dashboard state is rebuilt along with the fragment; the
        // MainViewModel on the next line is the activity's shared instance.
        viewModel = ViewModelProvider(this)[DashboardViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onSections = ActionDispatcher(8, this, binding.recyclerView)
        viewModel.sections.observe(viewLifecycleOwner) { onSections(it) }
        // A long-pressed card is dragged to another place; on drop the new order (ABOUT aside, always last) is saved.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val adapter = recyclerView.adapter as DashboardAdapter
                // Removes the dragged item and inserts it at the target slot, so the list matches
                // the screen; for example, moving index 0 to 2 in [A, B, C, D] gives [B, C, A, D].
                adapter.items.add(to.bindingAdapterPosition, adapter.items.removeAt(from.bindingAdapterPosition))
                adapter.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
                // Returning true accepts each step; one drag calls onMove once for every slot the
                // card passes.
                return true
            }

            // Swiping is off because the swipe flags are 0; this override exists only because the
            // callback requires it.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // clearView runs once when the drag ends, so the layout is saved once per drop
                // rather than once per step.
                viewModel.uiItems.value = (recyclerView.adapter as DashboardAdapter).items.filter { it.name != RecommendationType.ABOUT.name }
                viewModel.saveLayout()
            }
        }).attachToRecyclerView(binding.recyclerView)
        // The header follows the stored state too (sections and sensors), not only the problems just reported.
        viewModel.sensors.observe(viewLifecycleOwner) { viewModel.securityState.value = viewModel.calculateSecurityState() }
        viewModel.problemsCount.observe(viewLifecycleOwner) {
            // A count of 3 shows dashboard_problems formatted with 3; a count of 0 or less shows
            // the no-problems text.
            binding.problemsText.text = if (it > 0) getString(R.string.dashboard_problems, it) else getString(R.string.dashboard_no_problems)
            viewModel.securityState.value = viewModel.calculateSecurityState()
        }
        viewModel.securityState.observe(viewLifecycleOwner) { binding.securityState = it }
        if (arguments?.getBoolean("showPolicy") == true) {
            // Clearing the flag keeps the dialog from showing again when the view is rebuilt from
            // the same arguments, for example after coming back from a section.
            arguments?.putBoolean("showPolicy", false)
            // Agreeing only stores the agreement (DialogClickListener 4); the dashboard stays.
            showPolicyDialog(this, 4) { _: Any? -> }
        }
    }

    /** Opens a card's section; ABOUT has its own screen. */
    fun openSection(name: String) {
        // A name that matches no RecommendationType does nothing.
        val type = RecommendationType.entries.find { it.name == name } ?: return
        if (type == RecommendationType.ABOUT) {
            // ABOUT uses the fragment's own nav graph, and other sections go through the activity;
            // if the host is not a MainActivity, nothing happens.
            findNavController().navigate(R.id.aboutFragment)
        } else {
            (activity as? MainActivity)?.navigateToSection(type, false)
        }
    }

    fun sectionTitle(name: String): String {
        val type = RecommendationType.entries.find { it.name == name } ?: return name
        // The array is indexed by the enum's ordinal, so its entries must follow the enum's
        // declaration order; an unknown name falls back to the raw name.
        return resources.getStringArray(R.array.section_titles)[type.ordinal]
    }
}
