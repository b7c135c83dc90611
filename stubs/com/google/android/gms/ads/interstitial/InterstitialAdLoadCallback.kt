// Stands in for the AdMob SDK's interstitial load callback (not served).
package com.google.android.gms.ads.interstitial

abstract class InterstitialAdLoadCallback
