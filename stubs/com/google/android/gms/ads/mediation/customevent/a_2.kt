// Stands in for an AdMob mediation internal (not served) under its R8 name; it does nothing.
package com.google.android.gms.ads.mediation.customevent

open class a_2 {
    fun c() {}
}
