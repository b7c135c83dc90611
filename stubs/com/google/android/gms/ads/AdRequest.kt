// Stands in for the AdMob SDK's AdRequest (not served); it carries nothing.
package com.google.android.gms.ads

open class AdRequest {
    /** The internal request form the loaders take. */
    fun zza(): Any? = null
}
