/*
 * Lists each deleted junk file with its name and size; it only reads items and reacts to no taps.
 */
package app.filemanager.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.FormatUtils
import com.utils.antivirustoolkit.R
import junk.JunkItem

/** The files a clean deleted, with their sizes. */
class JunkSuccessAdapter(val items: ArrayList<JunkItem>) : RecyclerView.Adapter<JunkSuccessAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.resultName)
        val size: TextView = view.requireViewById(R.id.resultSize)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_junk_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = items[position].name
        // formatSize steps in 1024s: 1536 bytes gives group 1 and the value 1.5, shown as "1.5
        // kB"; a size of 0 or less shows "0 B".
        holder.size.text = FormatUtils.formatSize(items[position].sizeBytes)
    }
}
