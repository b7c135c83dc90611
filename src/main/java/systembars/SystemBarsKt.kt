package systembars

import android.app.Activity
import display.SystemBars

/** Lays the activity out edge to edge under transparent bars (see SystemBars). */
fun Activity.applyEdgeToEdge() = SystemBars.setupSystemBars(this)

fun getStatusBarHeight(activity: Activity): Int = SystemBars.statusBarHeight(activity)

fun getNavigationBarHeight(activity: Activity): Int = SystemBars.navigationBarHeight(activity)
