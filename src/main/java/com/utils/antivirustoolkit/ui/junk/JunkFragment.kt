/*
 * Shows the junk scan's categories from the activity-wide MainViewModel and lets the user pick
 * what to clean. Each emission of junkItems makes show() build a fresh CategoryAdapter from the
 * non-empty categories, switch the empty text and the Clean button, and refresh the size line.
 * Selection lives in the `selected` flag of the shared JunkItem objects, so a check-mark tap
 * changes those lists in place. updateSize() then has JunkViewModel re-sum them from the current
 * junkItems value. A row tap moves to the details screen only while this screen is the current
 * destination.
 */
package com.utils.antivirustoolkit.ui.junk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filetypes.FileCategory
import app.helpers.FormatUtils
import app.managers.HiltFragment
import app.misc.ScreenClickListener
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import databinding.FragmentJunkBinding
import junk.JunkItem
import junk.JunkViewModel
import viewmodel.MainViewModel

/**
 * The junk screen: the scan's categories with their sizes and selection; a row opens the category's
 * files, its check mark (un)selects the whole category, and Clean (ScreenClickListener) starts the clean.
 */
class JunkFragment : HiltFragment() {
    lateinit var binding: FragmentJunkBinding
    /**
     * Scoped to the fragment, while mainViewModel below is scoped to the activity, so the details
     * and progress screens see the same junkItems.
     */
    val viewModel: JunkViewModel by lazy { ViewModelProvider(this)[JunkViewModel::class.java] }
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_junk, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // The activity ignores the back key here; the button pops to the dashboard if it is
        // directly below, otherwise opens it (the rule of the other sections' back buttons).
        binding.backButton.setOnClickListener {
            val nav = findNavController()
            // The `||` short-circuits: when the entry below is not the dashboard no pop is tried,
            // and when it is but popBackStack() returns false the dashboard is opened instead.
            if (nav.previousBackStackEntry?.destination?.id != R.id.dashboardFragment || !nav.popBackStack()) {
                (requireActivity() as MainActivity).openDashboard()
            }
        }
        binding.cleanButton.setOnClickListener(ScreenClickListener(this, 17))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the observer goes away with the view, and the current
        // value is delivered again when the view is re-created, for example on coming back from
        // the details screen.
        mainViewModel.junkItems.observe(viewLifecycleOwner) { show(it) }
    }

    private fun show(items: HashMap<FileCategory, ArrayList<JunkItem>>?) {
        // A null map gives no rows, and categories whose list is empty are dropped: {A: [], B: [x,
        // y]} becomes one row for B. Row order follows the HashMap's iteration order.
        val categories = items?.entries?.filter { it.value.isNotEmpty() }?.map { it.key to it.value } ?: emptyList()
        // A new adapter is set on each emission instead of notifying the old one, so the rows
        // always match the latest map.
        binding.recyclerView.adapter = CategoryAdapter(categories)
        binding.emptyText.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
        binding.cleanButton.isEnabled = categories.isNotEmpty()
        updateSize()
    }

    private fun updateSize() {
        // The sum is taken over the whole map as it is now, not over the filtered rows, so it also
        // counts any selected items in empty-looking states the same way JunkViewModel does.
        val size = FormatUtils.formatSize(viewModel.selectedSize(mainViewModel.junkItems.value))
        binding.sizeText.text = getString(R.string.junk_selected_size, size)
    }

    private fun openCategory(category: FileCategory) {
        val navController = findNavController()
        // A second tap after navigation has started would otherwise try the action from the
        // details destination, where it is not defined, and the navigation library would throw.
        if (navController.currentDestination?.id == R.id.junkFragment) {
            navController.navigate(
                R.id.action_junkFragment_to_junkDetailsFragment,
                Bundle().apply { putString("type", category.name) }
            )
        }
    }

    /** The category rows (item_junk_dir). */
    private inner class CategoryAdapter(val categories: List<Pair<FileCategory, ArrayList<JunkItem>>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_junk_dir, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (category, files) = categories[position]
            val row = holder.itemView
            // Counted at bind time and captured by the click listener below; this stays correct
            // because every click rebinds the row.
            val selected = files.count { it.selected }
            row.requireViewById<ImageView>(R.id.dirIcon).setImageResource(category.icon)
            row.requireViewById<TextView>(R.id.dirTitle).setText(category.title)
            row.requireViewById<TextView>(R.id.dirCount).text = resources.getQuantityString(R.plurals.items, files.size, files.size)
            row.requireViewById<TextView>(R.id.dirSize).text = FormatUtils.formatSize(files.sumOf { it.sizeBytes })
            val check = row.requireViewById<ImageView>(R.id.dirCheck)
            // With 3 files: 0 selected shows the unchecked image, 1 or 2 selected the checked one
            // at half alpha, and 3 selected the checked one at full alpha.
            check.setImageResource(if (selected > 0) R.drawable.ic_checked_file else R.drawable.ic_unchecked_file)
            // Some but not all files selected: the mark is shown faded.
            check.alpha = if (selected in 1 until files.size) 0.5f else 1f
            check.setOnClickListener {
                // Everything is selected unless everything already is: 2 of 3 selected becomes 3
                // of 3, and 3 of 3 becomes 0 of 3.
                val select = selected < files.size
                files.forEach { it.selected = select }
                // Uses the holder's current position rather than the captured one, so the row that
                // was clicked is the one rebound.
                notifyItemChanged(holder.bindingAdapterPosition)
                // The flags just changed belong to the lists inside mainViewModel.junkItems, so
                // the total has to be recomputed here.
                updateSize()
            }
            row.setOnClickListener { openCategory(category) }
        }
    }
}
