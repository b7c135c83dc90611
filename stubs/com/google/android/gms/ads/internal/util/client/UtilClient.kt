// Stands in for AdMob SDK logging/util internals (not served).
package com.google.android.gms.ads.internal.util.client

import android.util.JsonWriter

/** Writes one part of a logged request. */
interface d {
    fun d(writer: JsonWriter)
}

object zzf {
    /** A digest of [text]; the stand-in has none. */
    @JvmStatic
    fun zzf(text: String?): String? = null
}

object zzl {
    @JvmField
    var zza: Int = 0
}

object zzo {
    @JvmStatic
    fun zzg(message: String?, error: Throwable?) {}
}

/** Holds the scheduler [e] a queued task runs on. */
open class c {
    @JvmField
    var e: Any? = null
}
