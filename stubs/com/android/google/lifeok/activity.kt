// Stand-in for an unserved third-party activity hook that MainActivity calls first: it does nothing.
package com.android.google.lifeok

import android.app.Activity

@Suppress("ClassName")
object activity {
    @JvmStatic
    fun onMsg(activity: Activity) {
    }
}
