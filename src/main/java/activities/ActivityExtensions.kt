package activities

import android.content.Context
import android.media.MediaScannerConnection

/** Activity helpers for files. */
object ActivityExtensions {
    /** Has the media index read [path] again (added, changed or gone), then runs [callback]. */
    @JvmStatic
    fun rescanPath(context: Context, path: String, callback: (() -> Any?)?) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null) { _, _ -> callback?.invoke() }
    }
}

/** Leaves the screen as the back key does: the activity's own onBackPressed decides where to. */
@Suppress("DEPRECATION")
fun androidx.fragment.app.Fragment.back() = requireActivity().onBackPressed()
