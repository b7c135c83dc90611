/*
 * Shows (label, value) rows in item_info, one view holder per row, with the two texts found once
 * per holder. The list can be replaced through update, which redraws every row.
 */
package deviceinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** Rows of (label, value) in item_info; the battery, device and Wi-Fi screens share it. */
class InfoAdapter(private var rows: List<Pair<String, String>>) : RecyclerView.Adapter<InfoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.infoLabel)
        val value: TextView = view.findViewById(R.id.infoValue)
    }

    /**
     * The whole list is replaced, and notifyDataSetChanged redraws every row with no per-item
     * animation.
     */
    fun update(list: List<Pair<String, String>>) {
        rows = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_info, parent, false))

    override fun getItemCount() = rows.size

    /**
     * position indexes rows directly, so it must stay below getItemCount.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = rows[position].first
        holder.value.text = rows[position].second
    }
}
