/*
 * Handles taps on the antivirus screen, choosing the action by the id given at construction: 0
 * returns to the dashboard, 1 starts a deep scan, and any other id starts a fast scan.
 */
package app.antivirus.navigation

import android.view.View
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.antivirus.AntivirusFragment

class AntivirusClickListener(val fragment: AntivirusFragment, val id: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                // Go back if the dashboard is the previous screen, otherwise open it
                val previousEntry = fragment.findNavController().previousBackStackEntry
                // Popping only when the dashboard is directly below avoids stacking a second copy,
                // and openDashboard runs whenever no pop happened.
                if (previousEntry?.destination?.id == R.id.dashboardFragment) {
                    val success = fragment.findNavController().popBackStack()
                    if (success) return
                }
                (fragment.activity as MainActivity).openDashboard()
            }

            // Any id other than 0 and 1, including negative ones, falls through to the fast scan.
            1 -> fragment.navigateToProgress("deep")
            else -> fragment.navigateToProgress("fast")
        }
    }
}
