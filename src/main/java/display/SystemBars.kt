package display

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Edge-to-edge screens: the window draws under transparent system bars, and each screen pads its
 * root by the bar heights.
 */
object SystemBars {
    /** A light screen: dark status-bar icons. */
    @JvmStatic
    fun setupSystemBars(activity: Activity) = edgeToEdge(activity, lightBars = true)

    /** The coloured progress screens: light status-bar icons. */
    @JvmStatic
    fun setupProgressSystemBars(activity: Activity) = edgeToEdge(activity, lightBars = false)

    @JvmStatic
    fun statusBarHeight(activity: Activity): Int = systemDimen(activity, "status_bar_height")

    @JvmStatic
    fun navigationBarHeight(activity: Activity): Int = systemDimen(activity, "navigation_bar_height")

    private fun edgeToEdge(activity: Activity, lightBars: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = lightBars
        controller.isAppearanceLightNavigationBars = lightBars
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimen(activity: Activity, name: String): Int {
        val id = activity.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
