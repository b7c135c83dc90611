package activities

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import storage.StorageConfig
import storage.StoragePaths

/**
 * Base of the app's activity for folder access through the Storage Access Framework: it asks for a
 * folder tree where a path cannot be reached as a plain file (request 1000 for Android/data or obb,
 * 1002 for another volume, 1003 for a first-level folder on Android 11+), stores the granted tree
 * and then goes on with the work that waited for it.
 */
abstract class DirectoryPickerActivity : AppCompatActivity() {
    /** The path whose tree request is open. */
    var currentPath = ""

    /**
     * Runs [callback] with true at once when [path] needs no tree (to read it, or with [write] to
     * write in it) or its tree is granted; else it asks for the tree and runs [callback] with the
     * answer when it comes.
     */
    fun handleSafAccess(path: String, callback: (Boolean) -> Any?, write: Boolean = false) {
        val needsTree = StoragePaths.isRestrictedPath(this, path) || write && File(path).exists() && !File(path).canWrite()
        if (!needsTree || StoragePaths.hasValidTreeUri(this, path)) {
            callback(true)
            return
        }
        pendingPermissionCallback = callback
        runOnUiThread(ActivityRunnable(this, path, 1))
    }

    @Deprecated("The tree requests are started with startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != OPEN_TREE_ANDROID_DATA && requestCode != OPEN_TREE_SD && requestCode != OPEN_TREE_FIRST_PARENT) {
            return
        }
        val callback = pendingPermissionCallback
        pendingPermissionCallback = null
        val uri = data?.data
        val root = when (requestCode) {
            OPEN_TREE_ANDROID_DATA -> StoragePaths.restrictedRoot(this, currentPath)
            OPEN_TREE_FIRST_PARENT -> StoragePaths.firstParentPath(this, currentPath)
            else -> StoragePaths.rootOf(this, currentPath)
        }
        if (resultCode != Activity.RESULT_OK || uri == null) {
            callback?.invoke(false)
            return
        }
        try {
            contentResolver.takePersistableUriPermission(
                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            // Not persistable: the grant still holds for this run.
        }
        StoragePaths.storeTreeUri(this, root, uri.toString())
        if (requestCode == OPEN_TREE_SD) {
            val config = StorageConfig(this)
            config.setOtgTreeUri(uri.toString())
            config.setOtgPartition(StoragePaths.rootName(this, root))
            config.prefs.edit().putString("otg_real_path_2", root).apply()
        }
        callback?.invoke(true)
    }

    companion object {
        const val OPEN_TREE_ANDROID_DATA = 1000
        const val OPEN_TREE_SD = 1002
        const val OPEN_TREE_FIRST_PARENT = 1003

        /** The work waiting for a tree request; one at a time. */
        @JvmStatic
        var pendingPermissionCallback: ((Boolean) -> Any?)? = null
    }
}
