// Stands in for AdMob SDK util internals (not served).
package com.google.android.gms.ads.internal.util

import android.content.Context
import android.net.Uri
import com.google.android.gms.internal.ads.zzfuz

open class zzj {
    fun zzQ(context: Context?, name: String?) {}
}

object zze {
    @JvmField
    var zza: Int = 0

    @JvmStatic
    fun zza(message: String?) {}
}

object zzs {
    @JvmField
    var zza: zzfuz? = null

    @JvmStatic
    fun zzU(uri: Uri?): Any? = null
}
