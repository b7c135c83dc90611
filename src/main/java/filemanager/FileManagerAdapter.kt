/*
 * Shows file categories in a RecyclerView, one row per pair of category and file count, and passes
 * a tapped row's category to the fragment's openCategory. Rows are inflated from
 * item_file_manager_section and filled in onBindViewHolder.
 */
package filemanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filetypes.FileCategory
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.data.file_manager.FileManagerFragment

/** The file manager's category rows (category, file count); a tap opens the category. */
class FileManagerAdapter(
    val items: List<Pair<Any?, Int>>,
    val fragment: FileManagerFragment
) : RecyclerView.Adapter<FileManagerAdapter.Holder>() {

    /**
     * Looks up the three views once per inflated row; requireViewById throws if the layout lacks
     * any of them.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.sectionIcon)
        val title: TextView = view.requireViewById(R.id.sectionTitle)
        val count: TextView = view.requireViewById(R.id.sectionCount)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_file_manager_section, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (category, count) = items[position]
        // The first element is typed Any?, so this cast narrows it to FileCategory and throws for
        // anything else.
        category as FileCategory
        holder.icon.setImageResource(category.icon)
        holder.title.setText(category.title)
        holder.count.text = count.toString()
        holder.itemView.setOnClickListener { fragment.openCategory(category) }
    }
}
