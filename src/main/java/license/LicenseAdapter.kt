/*
 * Binds SectionProject entries into item_link rows. The adapter reads the same MutableList that
 * update empties and refills, so every redraw shows the latest search result. Each bind sets the
 * title and subtitle and attaches the click for that row's entry.
 */
package license

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.about.SectionProject

/** Lists SDK licence entries (title and version); a tap hands the entry to `onClick`. */
class LicenseAdapter(
    private val items: MutableList<SectionProject>,
    private val onClick: (SectionProject) -> Unit,
) : RecyclerView.Adapter<LicenseAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.linkTitle)
        val subtitle: TextView = view.findViewById(R.id.linkSubtitle)
    }

    /** Shows `list` in place of the current rows (the search result). */
    fun update(list: List<SectionProject>) {
        // The list passed to the constructor is cleared and refilled in place, so anyone else
        // holding that MutableList sees the new rows too.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_link, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.license
        holder.subtitle.text = item.version
        // An empty version hides the subtitle. The VISIBLE branch is needed because a recycled
        // holder may still be GONE from an earlier row.
        holder.subtitle.visibility = if (item.version.isEmpty()) View.GONE else View.VISIBLE
        // The lambda captures this bind's item, so a recycled holder always reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
