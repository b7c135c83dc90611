/*
 * Binds one junk category's screen: back button, title, selected-size text and file list. Each
 * view comes from requireViewById, which throws if the id is missing.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** Binding of fragment_junk_details: one category's files and their selected size. */
class FragmentJunkDetailsBinding(root: View) : ViewDataBinding(root) {
    val backButton: View = root.requireViewById(R.id.backButton)
    val title: TextView = root.requireViewById(R.id.title)
    val sizeText: TextView = root.requireViewById(R.id.sizeText)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
}
