package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import kotlin.math.roundToInt

/**
 * App helpers that R8 merged into this package: the settings file "settings_toolkit_av" and a
 * rounding helper, and members of other libraries that R8 moved here.
 */
object e {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("settings_toolkit_av", Context.MODE_MULTI_PROCESS)

    /** A stored flag, false when unset. */
    @JvmStatic
    fun u(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /** A stored flag with its default. */
    @JvmStatic
    fun v(context: Context, key: String, default: Boolean): Boolean = prefs(context).getBoolean(key, default)

    @JvmStatic
    fun N(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun P(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    /** A stored number, 0 when unset. */
    @JvmStatic
    fun y(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    /** A stored list of names (kept comma-separated), empty when unset. */
    @JvmStatic
    fun w(context: Context, key: String): List<String> =
        prefs(context).getString(key, null)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    @JvmStatic
    fun z(value: Double): Int = value.roundToInt()

    /** The file-manager settings; its hidden-files switch reads as showHidden or d. */
    @JvmStatic
    fun h(context: Context): storage.StorageConfig = d.i(context)

    /** Text colour of styled dialogs (commons' getProperTextColor). */
    @JvmStatic
    fun m(activity: android.app.Activity): Int = prefs(activity).getInt("text_color", 0xFF333333.toInt())

    /** Background colour of styled dialogs (commons' getProperBackgroundColor). */
    @JvmStatic
    fun k(activity: android.app.Activity): Int = prefs(activity).getInt("background_color", android.graphics.Color.WHITE)

    /** Accent colour of styled dialogs (commons' getProperPrimaryColor): white on the black-and-white theme. */
    @JvmStatic
    fun l(activity: android.app.Activity): Int =
        if (o(activity)) android.graphics.Color.WHITE else d.i(activity).i()

    /** Colours every text view under [group] (commons' updateTextColors). */
    @JvmStatic
    fun M(activity: android.app.Activity, group: android.view.ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is android.widget.TextView -> {
                    child.setTextColor(m(activity))
                    child.setLinkTextColor(l(activity))
                }
                is android.view.ViewGroup -> M(activity, child)
            }
        }
    }

    /** Whether the black-and-white theme is chosen (commons' isBlackAndWhiteTheme). */
    @JvmStatic
    fun o(activity: android.app.Activity): Boolean =
        m(activity) == android.graphics.Color.WHITE && d.i(activity).i() == android.graphics.Color.BLACK &&
            k(activity) == android.graphics.Color.BLACK

    /** kotlinx.serialization's ArraySerializer. */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    @JvmStatic
    fun a(kClass: kotlin.reflect.KClass<Any>, element: kotlinx.serialization.KSerializer<Any?>): kotlinx.serialization.KSerializer<*> =
        kotlinx.serialization.builtins.ArraySerializer(kClass, element)
}
