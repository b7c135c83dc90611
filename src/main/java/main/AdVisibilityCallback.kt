package main

import admanager.InterstitialController
import android.view.View
import android.widget.FrameLayout
import com.utils.antivirustoolkit.ui.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Follows a screen's ad state: the ad slot shows only while there is an ad, and a ready ad
 * (false: loaded, not shown yet) is shown once ([shown] remembers it).
 */
class AdVisibilityCallback(
    val adLayout: FrameLayout,
    val shown: Ref.ObjectRef<Any?>,
    val activity: MainActivity,
    val interstitial: InterstitialController,
    val kind: Int
) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        adLayout.visibility = if (value == null) View.GONE else View.VISIBLE
        if (value == false && shown.element == null) {
            shown.element = true
            interstitial.show(activity)
        }
    }
}
