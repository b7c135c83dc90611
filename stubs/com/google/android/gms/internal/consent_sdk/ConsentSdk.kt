// Stands in for UMP consent SDK internals (not served).
package com.google.android.gms.internal.consent_sdk

interface zzdr {
    fun zza(): Any
}

open class c {
    @JvmField
    var a: Any? = null
}

class d(val a: Any?)
