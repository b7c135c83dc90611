package main

import com.utils.antivirustoolkit.ui.MainActivity

/** MainActivity's delayed steps: 0 sets the ads up, 3 and 4 end a double-press window, 5 ends the dashboard jump. */
class ActivityRunnable(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.initAdsIfNeeded()
            3, 4 -> activity.backPressedOnce = false
            5 -> activity.navigatedToDashboard = false
        }
    }
}
