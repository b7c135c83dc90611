package activities

import android.app.Activity
import android.os.Build
import storage.StoragePaths

/**
 * Opens the system folder picker for [path] (kind 1, the only one): the Android/data or obb tree
 * (request 1000), the first-level folder on Android 11+ (1003), or the volume (1002).
 */
class ActivityRunnable(val activity: Activity, val path: String, val kind: Int) : Runnable {
    override fun run() {
        // The result handler reads the asked path from currentPath.
        (activity as? DirectoryPickerActivity)?.currentPath = path
        when {
            StoragePaths.isRestrictedPath(activity, path) -> callbacks.ActionDispatcher(4, activity, path).invoke(true)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> dispatch.ActionDispatcher(2, activity, path).invoke()
            else -> dispatch.ActionDispatcher(3, activity, path).invoke()
        }
    }
}
