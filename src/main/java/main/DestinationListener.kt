package main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.utils.antivirustoolkit.ui.MainActivity

/**
 * Keeps the view model's current screen and section in step with navigation: the screen is the
 * destination's label (main_graph names the info screens after their sections) or its class name.
 */
class DestinationListener(val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val name = destination.label?.toString()
            ?: (destination as? FragmentNavigator.Destination)?.className?.substringAfterLast('.') ?: return
        val viewModel = activity.getViewModel()
        viewModel.currentScreen.value = name
        viewModel.currentSection.value = MainActivity.sectionForName(name)?.name
    }
}
