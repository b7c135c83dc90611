// Stands in for AdMob SDK internals (com.google.android.gms.internal.ads, not served); no ad is ever loaded or filled.
package com.google.android.gms.internal.ads

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.os.RemoteException
import java.io.InputStream
import java.io.PushbackInputStream

/** Volley-style error listener. */
interface zzapy {
    fun zza(error: zzaqd?)
}

/** Volley-style request error. */
open class zzaqd(message: String? = null) : Exception(message)

/** Settable future. */
open class zzcca {
    fun zzc(value: Any?) {}
    fun zzd(error: Throwable?) {}
}

class h5_2 : zzcca()

/** Future callback. */
interface zzfsq {
    fun zzb(value: Any?)
    fun zza(error: Throwable)
}

/** Timing callback. */
interface zzguf {
    fun zza(index: Int, time: Long)
    fun zzb(index: Int, time: Long, message: String?)
}

open class zzdhk {
    fun zza(value: com.google.android.gms.ads.nonagon.signalgeneration.zzbj?) {}
    fun zzb(message: String?) {}
}

class zzdqt
class zzdvi
class zzfuz
class zzcaw
class zzdvc
class zzqb
class zzqe
class zzbdf

open class zzbdp {
    fun zzb() {}
}

open class j5_2 {
    @JvmField
    var c: zzbdp = zzbdp()
}

class i5_2(owner: j5_2?, stream: InputStream?) : PushbackInputStream(stream)

/** A cache entry; the stand-in has no contents. */
open class zzbdc {
    fun zza(): Boolean = false
    fun zzb(): InputStream? = null
    fun zzd(): Long = 0
    fun zzg(): Boolean = false
    fun zzf(): Long = 0
    fun zze(): Boolean = false
}

open class zzbdh {
    @Throws(RemoteException::class)
    fun zzf(request: zzbdf?): zzbdc = zzbdc()

    @Throws(RemoteException::class)
    fun zze(request: zzbdf?): zzbdc = zzbdc()
}

open class zzbde {
    @Throws(RemoteException::class)
    fun zzq(): zzbdh = zzbdh()

    fun zzp(): Boolean = false
}

object zzbdr {
    @JvmStatic
    fun zza(stream: InputStream?, a: Any?, b: Any?, c: Any?, d: Any?): Any? = null
}

object zzbwf {
    @JvmStatic
    fun zza(context: Context?): zzbwf = this

    fun zzh(error: Throwable?, method: String?) {}
}

object zzrh {
    @JvmStatic
    fun zzE(track: AudioTrack?, a: zzqe?, handler: Handler?, b: zzqb?) {}
}

/** Ad loaders: the stand-in never loads, so no callback is ever called. */
class zzbos(context: Context?, adUnitId: String?) {
    fun zza(request: Any?, callback: Any?) {}
}

class zzbcv(context: Context?, adUnitId: String?, request: Any?, callback: Any?) {
    fun zza() {}
}

class zzbyx(context: Context?, adUnitId: String?) {
    fun zza(request: Any?, callback: Any?) {}
}

class zzbzi(context: Context?, adUnitId: String?) {
    fun zza(request: Any?, callback: Any?) {}
}
