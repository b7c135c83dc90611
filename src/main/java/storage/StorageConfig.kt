package storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import com.utils.antivirustoolkit.R

/**
 * The file-manager settings kept in the app's preferences: the hidden-files switch, the date
 * format and the document tree (a removable or other storage granted through the Storage Access
 * Framework, request 1002) with its volume id and the path it stands for.
 */
class StorageConfig(ctx: Context) {
    val context: Context = ctx.applicationContext ?: ctx
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val showHidden: Boolean
        get() = prefs.getBoolean("show_hidden", false)

    val dateFormat: String
        get() = prefs.getString("date_format", null) ?: DEFAULT_DATE_FORMAT

    fun getOtgTreeUri(): String = prefs.getString("otg_tree_uri_2", "") ?: ""

    fun setOtgTreeUri(uri: String) = prefs.edit().putString("otg_tree_uri_2", uri).apply()

    fun getOtgPartition(): String = prefs.getString("otg_partition_2", "") ?: ""

    fun setOtgPartition(partition: String) = prefs.edit().putString("otg_partition_2", partition).apply()

    /** The storage path the document tree stands for ("" when none was granted). */
    fun getOtgPath(): String = prefs.getString("otg_real_path_2", "") ?: ""

    val documentTreeUri: String get() = getOtgTreeUri()
    val documentVolumeId: String get() = getOtgPartition()
    val documentTreePath: String get() = getOtgPath()

    /** Whether dialogs follow the system (Material You) style. */
    fun isUsingSystemTheme(): Boolean = prefs.getBoolean("is_using_system_theme", false)

    /** The primary colour that tints dialogs and icons. */
    fun getPrimaryColor(): Int = prefs.getInt("primary_color", ContextCompat.getColor(context, R.color.file_primary))

    companion object {
        const val PREFS_NAME = "settings_toolkit_av"
        const val DEFAULT_DATE_FORMAT = "dd.MM.yyyy"
    }
}
