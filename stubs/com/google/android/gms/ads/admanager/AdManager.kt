// Stands in for the AdMob SDK's Ad Manager types (not served); no ad is ever filled.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

open class AdManagerAdRequest : AdRequest()

abstract class AdManagerInterstitialAdLoadCallback

open class AdManagerAdView {
    fun zzb(request: AdManagerAdRequest?) {}
}
