/*
 * Binds each dashboard section card: the title comes from the fragment's sectionTitle, the model
 * goes to the layout binding, and a tap calls the fragment's openSection with the section's name.
 * The item list is mutable and shared with the fragment's drag handler, which reorders it in
 * place.
 */
package com.utils.antivirustoolkit.ui.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.models.AppSectionModel
import databinding.ItemDashboardBinding

/** The dashboard's section cards; a tap opens the section. */
class DashboardAdapter(val items: MutableList<AppSectionModel>, val fragment: DashboardFragment) :
    RecyclerView.Adapter<DashboardAdapter.Holder>() {

    class Holder(val binding: ItemDashboardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemDashboardBinding(LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val section = items[position]
        /**
         * A name that matches no RecommendationType is shown as it is.
         */
        holder.binding.title.text = fragment.sectionTitle(section.name)
        holder.binding.appSection = section
        holder.binding.root.setOnClickListener { fragment.openSection(section.name) }
    }

    override fun getItemCount(): Int = items.size
}
