package display

import android.app.Activity

/** Screen-change animations of an activity. */
class TransitionController(val activity: Activity) {
    /** Leaves with a plain fade-out. */
    fun changeTransitionSimpleOut() {
        activity.overridePendingTransition(0, android.R.anim.fade_out)
    }
}
