package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.utils.antivirustoolkit.ui.junk.details.JunkDetailsFragment

/** Brings the details screen's selected size up to date whenever its list changes. */
class JunkDetailsObserver(val fragment: JunkDetailsFragment) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        fragment.updateSelection()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        fragment.updateSelection()
    }
}
