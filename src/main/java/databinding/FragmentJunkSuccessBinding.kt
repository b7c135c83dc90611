/*
 * Binds the screen shown after cleaning: back button, freed-size text, list of cleaned files,
 * recommendation card and done button. Each lookup throws at once if its id is absent.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.recommendation.RecommendationView

/** Binding of fragment_junk_success: the freed size, the cleaned files and the recommendations. */
class FragmentJunkSuccessBinding(root: View) : ViewDataBinding(root) {
    val backButton: View = root.requireViewById(R.id.backButton)
    val sizeText: TextView = root.requireViewById(R.id.sizeText)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    /**
     * The field is named progressView but holds a RecommendationView.
     */
    val progressView: RecommendationView = root.requireViewById(R.id.progressView)
    val doneButton: View = root.requireViewById(R.id.doneButton)
}
