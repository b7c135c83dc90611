/*
 * Binds the junk screen's back button, selected-size text, category list with its empty-state
 * view, and clean button. Each lookup throws at once if its id is absent.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** Binding of fragment_junk: the selected size, the categories and the clean button. */
class FragmentJunkBinding(root: View) : ViewDataBinding(root) {
    val backButton: View = root.requireViewById(R.id.backButton)
    /**
     * The size of what is currently selected for cleaning.
     */
    val sizeText: TextView = root.requireViewById(R.id.sizeText)
    val emptyText: View = root.requireViewById(R.id.emptyText)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    val cleanButton: View = root.requireViewById(R.id.cleanButton)
}
