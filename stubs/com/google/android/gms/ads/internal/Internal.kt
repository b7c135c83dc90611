// Stands in for AdMob SDK top-level internals (not served).
package com.google.android.gms.ads.internal

import com.google.android.gms.internal.ads.zzdvi

open class zzk {
    fun zzo(): Timings = Timings()

    class Timings {
        fun zzf(index: Int, elapsed: Long, message: String?) {}
        fun zzb(index: Int, elapsed: Long) {}
    }
}

object zzf {
    @JvmStatic
    fun zze(target: zzdvi?, value: Long?) {}
}

object zzt {
    @JvmStatic
    fun zzc() {}
}
