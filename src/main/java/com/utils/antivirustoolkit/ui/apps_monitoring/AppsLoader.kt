package com.utils.antivirustoolkit.ui.apps_monitoring

import android.app.AppOpsManager
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import apps.AppInfo
import apps.AppsLoadedListener
import java.util.Calendar

/**
 * What the apps scan (BackgroundTaskCoroutine kind 3) reads and calls, under the short names it
 * uses: b the context, c the listener, d_2 the list it fills, e/h/i/m the per-app look-ups and l
 * the end of the scan. Usage and traffic count from today's midnight.
 */
class AppsLoader(
    val b: Context,
    val c: AppsLoadedListener?,
    val d_2: ArrayList<AppInfo>,
    private val onDone: () -> Unit,
) {
    private val start = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    private val now = System.currentTimeMillis()

    // Empty without the usage-access permission, so every app then counts 0 ms.
    private val usage: Map<String, Long> by lazy {
        (b.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
            .queryAndAggregateUsageStats(start, now).mapValues { it.value.totalTimeInForeground }
    }

    /** Whether the app holds all-files access (Android 11 and later). */
    fun e(info: ApplicationInfo): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val ops = b.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, info.uid, info.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    /** The permissions the app requests, each mapped to whether it is granted. */
    fun h(pkg: String): MutableMap<String, Boolean> {
        val pi = b.packageManager.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS)
        val names = pi.requestedPermissions ?: return HashMap()
        val flags = pi.requestedPermissionsFlags
        return names.indices.associateTo(HashMap()) {
            names[it] to ((flags?.getOrNull(it) ?: 0) and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0)
        }
    }

    /** Today's foreground time of the app in ms. */
    fun i(pkg: String): Long = usage[pkg] ?: 0L

    /** Today's Wi-Fi and mobile traffic of the app: "rx" received and "tx" sent bytes. */
    fun m(info: ApplicationInfo): MutableMap<String, Long> {
        val map = mutableMapOf("rx" to 0L, "tx" to 0L)
        // Without the network-stats service, or without usage access (the system then refuses the
        // query), the app shows no traffic instead of dropping out of the list.
        val manager = b.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager? ?: return map
        for (type in intArrayOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE)) {
            try {
                val stats = manager.queryDetailsForUid(type, null, start, now, info.uid)
                val bucket = NetworkStats.Bucket()
                while (stats.getNextBucket(bucket)) {
                    map["rx"] = map.getValue("rx") + bucket.rxBytes
                    map["tx"] = map.getValue("tx") + bucket.txBytes
                }
                stats.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }

    /** The scan is over: the view model builds its rows from d_2. */
    fun l() = onDone()
}
