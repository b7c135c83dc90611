// Stands in for the AdMob SDK's rewarded-interstitial load callback (not served).
package com.google.android.gms.ads.rewardedinterstitial

abstract class RewardedInterstitialAdLoadCallback
