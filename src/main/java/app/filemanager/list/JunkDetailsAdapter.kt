/*
 * Lists the files of one junk category, each with its icon, name, path, formatted size and a check
 * mark taken from its selected flag. The adapter changes the JunkItem objects in items in place,
 * so whoever holds that list sees every toggle.
 */
package app.filemanager.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.JunkItemCallback
import app.helpers.FormatUtils
import com.utils.antivirustoolkit.R
import junk.JunkItem

/** The files of one junk category with their check marks; a tap goes to [callback] and redraws the row. */
class JunkDetailsAdapter(
    val context: Context,
    val items: ArrayList<JunkItem>,
    val callback: JunkItemCallback
) : RecyclerView.Adapter<JunkDetailsAdapter.Holder>() {

    /**
     * Holds the row's views, found once; a missing id in item_junk_file throws as the holder is
     * built.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.fileIcon)
        val name: TextView = view.requireViewById(R.id.fileName)
        val path: TextView = view.requireViewById(R.id.filePath)
        val size: TextView = view.requireViewById(R.id.fileSize)
        val check: ImageView = view.requireViewById(R.id.fileCheck)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_junk_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.category.icon)
        holder.name.text = item.name
        holder.path.text = item.path
        holder.size.text = FormatUtils.formatSize(item.sizeBytes)
        holder.check.setImageResource(if (item.selected) R.drawable.ic_checked_file else R.drawable.ic_unchecked_file)
        // The tap runs JunkItemCallback, which flips item.selected, then rebinds the row so the
        // check icon follows. The position is read at tap time rather than kept from this bind,
        // because rows may have moved since. notifyItemChanged also reaches JunkDetailsObserver,
        // which has the fragment recount the selection.
        holder.itemView.setOnClickListener {
            callback(item)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
