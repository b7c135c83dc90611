/*
 * Finds the seven views of a file row once, when the holder is made, so binding a row needs no
 * further lookups.
 */
package app.filemanager.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** The views of one row of item_file_manager_file. */
class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * requireViewById throws IllegalArgumentException where the id is missing, so a layout without
     * any of these views fails as soon as the holder is built.
     */
    val name: TextView = view.requireViewById(R.id.fileName)
    val size: TextView = view.requireViewById(R.id.fileSize)
    val date: TextView = view.requireViewById(R.id.fileDate)
    val checkedView: View = view.requireViewById(R.id.checkedView)
    val uncheckedView: View = view.requireViewById(R.id.uncheckedView)
    val container: View = view.requireViewById(R.id.container)
    val icon: ImageView = view.requireViewById(R.id.fileIcon)
}
