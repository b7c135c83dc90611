/*
 * Shows the file categories as plain text chips in a list and colours the one held in selected
 * with the primary file colour. Each bind gives its chip a DialogClickListener with the whole type
 * list, this adapter and the chip's own type, and that listener takes the tap further.
 */
package app.filemanager.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.filetypes.FileCategory
import app.permissions.DialogClickListener
import com.utils.antivirustoolkit.R

/**
 * The file-type choice: one chip per type, the [selected] one highlighted; a tap hands the type to
 * [onItemSelected] (through DialogClickListener 3).
 */
class FileTypeAdapter(
    val types: List<FileCategory>,
    var selected: FileCategory,
    @JvmField val onItemSelected: (FileCategory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = types.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The chip is built in code rather than inflated; setPadding takes pixels, so the padding
        // does not scale with screen density.
        val chip = TextView(parent.context).apply { setPadding(32, 24, 32, 24) }
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = types[position]
        val chip = holder.itemView as TextView
        chip.setText(type.title)
        // Changing selected by itself redraws nothing: a chip shows the new colour only after it
        // is bound again.
        val color = if (type == selected) R.color.file_primary else R.color.file_text_secondary
        chip.setTextColor(ContextCompat.getColor(chip.context, color))
        chip.setOnClickListener(DialogClickListener(types, this, 3, type))
    }
}
