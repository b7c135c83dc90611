// Stand-in for the ad SDK's interstitial controller (not served): it calls no ad SDK and never fills.
package admanager

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The app's interstitial ad. The ad SDK is not part of this build, so no ad ever fills: every
 * load ends in [onFailed], and the state stays null (no ad). The state is false for a loaded ad
 * that was not shown yet and true once it was shown.
 */
class InterstitialController {
    var appOpenAdId = ""
    var interstitialAdId = ""
    var nativeAdId = ""
    var autoLoad = true
    var onLoaded: (() -> Any?)? = null
    var onFailed: (() -> Any?)? = null

    private val state = MutableLiveData<Boolean?>()

    fun getLiveData(): LiveData<Boolean?> = state

    fun loadAds(activity: Activity, onSuccess: () -> Any?, onFailure: () -> Any?) {
        // No ad network is available: the request fails at once.
        onFailure()
        onFailed?.invoke()
    }

    fun show(activity: Activity) {
        if (state.value == false) state.value = true
    }

    /** Shows the ad if one is loaded, then runs [onDone]; with no ad it runs at once. */
    fun show(activity: Activity, onDone: () -> Unit) {
        show(activity)
        onDone()
    }
}
