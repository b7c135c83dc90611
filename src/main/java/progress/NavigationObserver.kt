package progress

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.antivirus.progress.AntivirusProgressFragment

/**
 * Waits for MainViewModel.pendingNavigation (an ad that is showing) before leaving a screen.
 * Kind 2: the scan screen's close, which goes back to the antivirus home.
 */
class NavigationObserver(val fragment: AntivirusProgressFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.mainViewModel.pendingNavigation?.removeObserver(this)
        if (!fragment.isAdded) return
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == R.id.antivirusProgressFragment) {
            navController.navigate(R.id.antivirusFragment)
        }
    }
}
