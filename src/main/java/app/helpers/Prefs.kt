package app.helpers

import android.content.Context
import android.content.SharedPreferences

/** App helpers: the settings file "settings_toolkit_av" and the colours of styled dialogs. */
object Prefs {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("settings_toolkit_av", Context.MODE_MULTI_PROCESS)

    /** A stored flag, false when unset. */
    @JvmStatic
    fun getFlag(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /** A stored flag with its default. */
    @JvmStatic
    fun getFlag(context: Context, key: String, default: Boolean): Boolean = prefs(context).getBoolean(key, default)

    @JvmStatic
    fun putFlag(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    /** A stored number, 0 when unset. */
    @JvmStatic
    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    /** A stored list of names (kept comma-separated), empty when unset. */
    @JvmStatic
    fun getList(context: Context, key: String): List<String> =
        prefs(context).getString(key, null)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    /** Text colour of styled dialogs (commons' getProperTextColor). */
    @JvmStatic
    fun getProperTextColor(activity: android.app.Activity): Int = prefs(activity).getInt("text_color", 0xFF333333.toInt())

    /** Background colour of styled dialogs (commons' getProperBackgroundColor). */
    @JvmStatic
    fun getProperBackgroundColor(activity: android.app.Activity): Int = prefs(activity).getInt("background_color", android.graphics.Color.WHITE)

    /** Accent colour of styled dialogs (commons' getProperPrimaryColor): white on the black-and-white theme. */
    @JvmStatic
    fun getProperPrimaryColor(activity: android.app.Activity): Int =
        if (isBlackAndWhiteTheme(activity)) android.graphics.Color.WHITE else ContextHelpers.config(activity).getPrimaryColor()

    /** Colours every text view under [group] (commons' updateTextColors). */
    @JvmStatic
    fun updateTextColors(activity: android.app.Activity, group: android.view.ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is android.widget.TextView -> {
                    child.setTextColor(getProperTextColor(activity))
                    child.setLinkTextColor(getProperPrimaryColor(activity))
                }
                is android.view.ViewGroup -> updateTextColors(activity, child)
            }
        }
    }

    /** Whether the black-and-white theme is chosen (commons' isBlackAndWhiteTheme). */
    @JvmStatic
    fun isBlackAndWhiteTheme(activity: android.app.Activity): Boolean =
        getProperTextColor(activity) == android.graphics.Color.WHITE && ContextHelpers.config(activity).getPrimaryColor() == android.graphics.Color.BLACK &&
            getProperBackgroundColor(activity) == android.graphics.Color.BLACK
}
