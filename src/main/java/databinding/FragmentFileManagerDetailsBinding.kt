/*
 * Binds the file-details screen: a back button, title, type strip, file list with its empty-state
 * view, and a selection bar holding the selected count and the copy, move, share, clear and delete
 * buttons. Every view comes from requireViewById, so a missing id fails while the binding is
 * built.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** Binding of fragment_file_manager_details: the type strip, the file list and the selection bar. */
class FragmentFileManagerDetailsBinding(root: View) : ViewDataBinding(root) {
    val backButton: View = root.requireViewById(R.id.backButton)
    val title: TextView = root.requireViewById(R.id.title)
    val typesList: RecyclerView = root.requireViewById(R.id.typesList)
    /**
     * Shown in place of the file list when there is nothing to list.
     */
    val emptyText: View = root.requireViewById(R.id.emptyText)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    /**
     * The bar that holds the selected count and the five action buttons below.
     */
    val selectionBar: View = root.requireViewById(R.id.selectionBar)
    val selectedCount: TextView = root.requireViewById(R.id.selectedCount)
    val copyButton: View = root.requireViewById(R.id.copyButton)
    val moveButton: View = root.requireViewById(R.id.moveButton)
    val shareButton: View = root.requireViewById(R.id.shareButton)
    val clearButton: View = root.requireViewById(R.id.clearButton)
    val deleteButton: View = root.requireViewById(R.id.deleteButton)
}
