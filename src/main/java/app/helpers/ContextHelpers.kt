package app.helpers

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.utils.antivirustoolkit.R
import kotlinx.coroutines.launch
import storage.StorageConfig

/** App helpers: the file-manager settings, toasts, deferred actions and path-to-uri lookup. */
object ContextHelpers {
    /** The file-manager settings of this app. */
    @JvmStatic
    fun config(context: Context): StorageConfig = StorageConfig(context)

    /** Whether the activity can still show things (not finishing, not destroyed). */
    @JvmStatic
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** The storage path that the granted document tree stands for. */
    @JvmStatic
    fun otgPath(context: Context): String = config(context).getOtgPath()

    /** Shows [exception] to the user as a long toast. */
    @JvmStatic
    fun showErrorToast(exception: Exception, context: Context) {
        toast(context, context.getString(R.string.an_error_occurred, exception.toString()), Toast.LENGTH_LONG)
    }

    /** Shows the string [id] as a toast of [length] (Toast.LENGTH_SHORT or LENGTH_LONG). */
    @JvmStatic
    fun toast(context: Context, id: Int, length: Int) {
        toast(context, context.getString(id), length)
    }

    private fun toast(context: Context, text: String, length: Int) {
        // Toasts need the main thread; callers on worker threads get theirs posted there.
        val show = Runnable { Toast.makeText(context.applicationContext, text, length).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    /** Runs [action] once [owner] is at least started (at once if it already is). */
    @JvmStatic
    fun runWhenStarted(owner: LifecycleOwner, action: () -> Any?) {
        owner.lifecycleScope.launch { owner.withStarted { action() } }
    }

    /** The MediaStore uri of the file at [path] (on [volumeName], "external" if null), or null if it has no row. */
    @JvmStatic
    fun mediaStoreUri(activity: Activity, path: String, volumeName: String?): Uri? {
        if (path.startsWith("content://")) return Uri.parse(path)
        val uri = MediaStore.Files.getContentUri(volumeName ?: "external")
        activity.contentResolver.query(
            uri, arrayOf(MediaStore.Files.FileColumns._ID), "${MediaStore.Files.FileColumns.DATA} = ?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(uri, cursor.getLong(0))
        }
        return null
    }
}
