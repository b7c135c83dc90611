// Stands in for the AdMob SDK's AppOpenAd (not served).
package com.google.android.gms.ads.appopen

abstract class AppOpenAd {
    abstract class AppOpenAdLoadCallback
}
