package apps

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable

/**
 * One installed user app as the apps scan found it: `permissions` maps each requested permission
 * (plus the computed keys "StorageManager" and "MediaAccess") to whether it is granted,
 * `internet` holds today's received ("rx") and sent ("tx") bytes, `usageTime` today's foreground
 * time in ms.
 */
data class AppInfo(
    val applicationInfo: ApplicationInfo,
    val name: String,
    val icon: Drawable,
    val packageName: String,
    val permissions: MutableMap<String, Boolean>,
    val internet: MutableMap<String, Long>,
    val usageTime: Long,
)
