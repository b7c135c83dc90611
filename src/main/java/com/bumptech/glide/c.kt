package com.bumptech.glide

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.helpers.FormatUtils
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializerOrNull

/**
 * App helpers that the shrinker moved into this package (the library has no class of this name):
 * path and size text, a short vibration, hex text and a serializer lookup.
 */
object c {
    /** The file name of a path: the text after the last '/' ("/a/b.txt" gives "b.txt"). */
    @JvmStatic
    fun h(path: String): String = path.trimEnd('/').substringAfterLast('/')

    /** The parent folder of a path ("/a/b/c.txt" gives "/a/b"; a top-level path gives "/"). */
    @JvmStatic
    fun l(path: String): String {
        val trimmed = path.trimEnd('/')
        val index = trimmed.lastIndexOf('/')
        return if (index <= 0) "/" else trimmed.substring(0, index)
    }

    /**
     * The first folder of [relativePath] (a path below its volume root), which is the folder an
     * Android 11+ tree request must ask for: "Download/a/b.txt" gives "Download".
     */
    @JvmStatic
    fun i(context: Context, relativePath: String, fullPath: String): String =
        relativePath.trim('/').substringBefore('/')

    /** A size as text ("1.5 MB"). */
    @JvmStatic
    fun d(size: Long): String = FormatUtils.formatSize(size)

    /** A short vibration that marks a finished step; ignored where the device cannot vibrate. */
    @JvmStatic
    fun y(context: Context) {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(100)
            }
        } catch (e: SecurityException) {
            // No VIBRATE permission: the step is still done, only without the feedback.
        }
    }

    /** Lower-case hex text of the bytes (two digits each). */
    @JvmStatic
    fun b(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /** The serializer [module] knows for [type], or null when it has none. */
    @JvmStatic
    fun w(module: SerializersModule, type: KType, failOnMissing: Boolean): KSerializer<Any?>? =
        module.serializerOrNull(type)
}
