// Stands in for the OMID SDK's holder of system services (not served); nothing is registered.
package util

import android.app.UiModeManager

object SystemServices {
    var uiModeManager: UiModeManager? = null
}
