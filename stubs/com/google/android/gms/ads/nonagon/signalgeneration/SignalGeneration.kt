// Stands in for AdMob SDK signal-generation internals (not served); no signals are made.
package com.google.android.gms.ads.nonagon.signalgeneration

import com.google.android.gms.internal.ads.zzcaw
import com.google.android.gms.internal.ads.zzdqt
import com.google.android.gms.internal.ads.zzdvc
import java.util.ArrayDeque

/**
 * Placeholder types whose methods ignore their arguments, and getViewSignals always returns an
 * empty string.
 */
class zzbj

open class zzau {
    fun zzv(signals: Array<zzdqt>?) {}
}

open class zzbl {
    fun zza(value: zzbj?) {}
}

open class zzb {
    fun zzd(name: String?, target: zzau?, callback: zzcaw?) {}
}

open class zzv {
    fun zzf(value: zzdvc?, first: ArrayDeque<*>?, second: ArrayDeque<*>?) {}
}

open class TaggingLibraryJsInterface {
    fun zzb(message: String?) {}

    fun getViewSignals(): String = ""
}
