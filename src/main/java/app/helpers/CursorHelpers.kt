package app.helpers

import android.content.Context
import android.database.Cursor

/** App helpers: cursor reads and the fragment getContext fix switch. */
object CursorHelpers {
    /** Whether a fragment's getContext fix is disabled: it is on, so a detached fragment has no context. */
    @JvmStatic
    fun isFragmentGetContextFixDisabled(context: Context?): Boolean = false

    @JvmStatic
    fun getLongValue(cursor: Cursor, column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getStringValue(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))
}
