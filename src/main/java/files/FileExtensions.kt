package files

import android.content.Context
import java.io.File

/** File helpers of the folder listing. */
object FileExtensions {
    /** How many entries the folder holds (dot-files only with [showHidden]); 0 if unreadable. */
    @JvmStatic
    fun countChildren(file: File, context: Context, showHidden: Boolean): Int =
        file.listFiles()?.count { showHidden || !it.name.startsWith(".") } ?: 0
}
