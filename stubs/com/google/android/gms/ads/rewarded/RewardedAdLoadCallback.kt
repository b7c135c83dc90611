// Stands in for the AdMob SDK's rewarded load callback (not served).
package com.google.android.gms.ads.rewarded

abstract class RewardedAdLoadCallback
