/*
 * Click listener for the permission intro screen that navigates according to mode. Mode 0 and the
 * default both go to the dashboard and add showPolicy true to the arguments when ALREADY_AGREED_1
 * has not been set. Mode 1 moves on to the permission request screen.
 */
package app.permissions;

import app.helpers.Prefs;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentKt;

import com.utils.antivirustoolkit.R;
import com.utils.antivirustoolkit.ui.permissions.PermissionIntroFragment;

public final class PermissionIntroClickListener implements View.OnClickListener {
    public final int mode;
    public final PermissionIntroFragment fragment;

    public PermissionIntroClickListener(PermissionIntroFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        int i = mode;
        PermissionIntroFragment permissionIntroFragment = fragment;
        switch (i) {
            case 0:
                Bundle bundle = new Bundle();
                Context context = permissionIntroFragment.getContext();
                // With a null context the flag can't be read, so the bundle stays empty and
                // showPolicy is not set.
                if (context != null && !Prefs.getFlag(context, "ALREADY_AGREED_1")) {
                    bundle.putBoolean("showPolicy", true);
                }
                // The bundle is passed even when it is empty.
                FragmentKt.findNavController(permissionIntroFragment).navigate(R.id.dashboardFragment, bundle);
                return;
            case 1:
                NavController navController = FragmentKt.findNavController(permissionIntroFragment);
                NavDestination currentDestination = navController.getCurrentDestination();
                // Navigates only while the intro is still the current destination, so a repeated
                // tap after the first navigation, or a tap while elsewhere, does nothing rather
                // than firing the action from the wrong destination.
                if (currentDestination != null && currentDestination.getId() == R.id.permissionIntroFragment) {
                    FragmentKt.findNavController(permissionIntroFragment).navigate(R.id.action_permissionIntroFragment_to_permissionRequestFragment);
                    return;
                }
                return;
            default:
                Bundle bundle2 = new Bundle();
                Context context2 = permissionIntroFragment.getContext();
                if (context2 != null && !Prefs.getFlag(context2, "ALREADY_AGREED_1")) {
                    bundle2.putBoolean("showPolicy", true);
                }
                FragmentKt.findNavController(permissionIntroFragment).navigate(R.id.dashboardFragment, bundle2);
                return;
        }
    }
}
