package main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.utils.antivirustoolkit.ui.MainActivity

/** Keeps the view model's current screen (fragment class name) and section in step with navigation. */
class DestinationListener(val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val name = (destination as? FragmentNavigator.Destination)?.className?.substringAfterLast('.')
            ?: destination.label?.toString() ?: return
        val viewModel = activity.getViewModel()
        viewModel.currentScreen.value = name
        viewModel.currentSection.value = MainActivity.sectionForName(name)?.name
    }
}
