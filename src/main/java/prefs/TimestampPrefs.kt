/*
 * Keeps millisecond timestamps under string keys in the private timestamp_prefs preferences file,
 * which every call reopens by name.
 */
package prefs

import android.content.Context

/** Times (milliseconds) the app remembers across starts, such as FIRST_START_TIME. */
object TimestampPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("timestamp_prefs", Context.MODE_PRIVATE)

    /**
     * Returns default when the key was never stored or has been removed.
     */
    fun getLong(context: Context, key: String, default: Long): Long = prefs(context).getLong(key, default)

    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
