// Stands in for AdMob SDK client internals (not served); nothing here loads or shows an ad.
package com.google.android.gms.ads.internal.client

import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.dynamic.IObjectWrapper

class zzex

class s_2 : AdapterStatus

open class zzen {
    fun zzD(wrapper: IObjectWrapper?) {}
}
