// Stand-in for the AdMob AdValue type (play-services-ads is not served): the paid value of an ad.
package com.google.android.gms.ads

class AdValue(val valueMicros: Long, val currencyCode: String)
