package display

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import dispatch.TargetAction

/** Gives the window manager (looked up once) and the screen width a dialog is sized by. */
class WindowProvider(val context: Context) {
    val windowManager: WindowManager by lazy { TargetAction(this, 20).invoke() as WindowManager }

    @Suppress("DEPRECATION")
    fun screenWidth(): Int = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.widthPixels
}
