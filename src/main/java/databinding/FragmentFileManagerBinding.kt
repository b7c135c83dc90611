/*
 * Binds the file manager screen's back button and category list, both looked up with
 * requireViewById.
 */
package databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R

/** Binding of fragment_file_manager: the category list. */
class FragmentFileManagerBinding(root: View) : ViewDataBinding(root) {
    /**
     * requireViewById throws at once if the id is absent, instead of returning null.
     */
    val backButton: View = root.requireViewById(R.id.backButton)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
}
