package license

import androidx.appcompat.widget.SearchView
import com.utils.antivirustoolkit.ui.about.LicenseSdkFragment

/** Filters the licence list by title as the user types; an empty query shows every entry. */
class LicenseQueryListener(private val fragment: LicenseSdkFragment) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        onQueryTextChange(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val query = newText.orEmpty().trim()
        fragment.adapter.update(fragment.licenses.filter { it.license.contains(query, ignoreCase = true) })
        return true
    }
}
