/*
 * Runs one of several jobs chosen by an integer code, casting the untyped target to the type that
 * job needs. The ping and download jobs write their progress into the target objects, the shared
 * SpeedTester fields and a view model's LiveData. The storage and memory jobs gather figures and
 * hand them to the UI thread through runnables. The apps job fills a list held in a view model's
 * data block and then notifies a listener. The URL job returns a Boolean, and any other code runs
 * the target as a lambda.
 */
package app.tasks

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.storage.StorageManager
import android.text.format.Formatter
import androidx.lifecycle.viewModelScope
import apps.AppInfo
import apps.AppsLoadedListener
import com.utils.antivirustoolkit.ui.MainActivity
import com.utils.antivirustoolkit.ui.apps_monitoring.AppsMonitoringFragment
import com.utils.antivirustoolkit.ui.info_memory.InfoMemoryFragment
import kotlinx.coroutines.launch
import storage.StorageStat
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.util.EnumMap
import java.util.UUID
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * taskType picks the job and target must have the type that job casts to, or run throws
 * ClassCastException before any work starts.
 */
class BackgroundTaskCoroutine(private val taskType: Int, private val target: Any?) {

    /**
     * Codes 0 to 4 return Unit, code 5 returns the URL check's Boolean, and every other code
     * invokes target as a no-argument lambda, drops its result and returns Unit.
     */
    suspend fun run(): Any = when (taskType) {
        0 -> pingTask(target as PingTarget)
        1 -> speedTask(target as SpeedTester)
        2 -> storageTask(target as MainActivity)
        3 -> appsTask(target as AppsMonitoringFragment)
        4 -> memoryTask(target as InfoMemoryFragment)
        5 -> urlCheckTask(target as String)
        else -> {
            val action = target as () -> Any?
            action()
            Unit
        }
    }

    private fun pingTask(t: PingTarget) {
        val cmd = mutableListOf("ping", "-c ${t.count}", t.host)
        val builder = ProcessBuilder(*cmd.toTypedArray())
        // Merging stderr into stdout lets the same read loop see error lines such as unknown-host
        // messages.
        builder.redirectErrorStream(true)

        val process = builder.start()
        val reader = BufferedReader(InputStreamReader(process.inputStream))

        val controller = t.controller

        while (true) {
            val line = reader.readLine()?: break

            // "From h icmp_seq=1 Destination Host Unreachable" has no time; the check below takes it.
            if (line.contains("icmp_seq") && line.contains("time=")) {
                val po = line.split(" ").toTypedArray()
                // A reply like "64 bytes from h: icmp_seq=1 ttl=57 time=12.3 ms" splits on spaces
                // with "ms" last, so the second-to-last token "time=12.3" yields 12.3.
                val tm = po[po.size - 2].replace("time=", "").toDouble()
                t.latency = tm
                controller?.viewModel?.pingLiveData?.postValue(tm.toInt())
                t.latencies.add(t.latency.toInt())
            }

            // The summary "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" splits on "/" so that
            // index 4 is "12.3", the average, which is posted before the loop ends.
            if (line.startsWith("rtt ")) {
                val data = line.split("/")
                val avg = data[4].toDouble()
                controller?.viewModel?.pingLiveData?.postValue(avg.toInt())
                break
            } else if (
                line.contains("Unreachable") ||
                line.contains("Unknown") ||
                line.contains("100% packet loss")
            ) {
                // On failure this posts 1 and returns at once, so the jitter step below is skipped
                // and t.jitter keeps whatever value it had.
                controller?.viewModel?.run {
                    viewModelScope.launch {
                        pingLiveData.postValue(1)
                    }
                }
                reader.close()
                process.destroy()
                return
            }
        }

        process.waitFor()
        reader.close()

        var totalDiff = 0
        val diffs = mutableListOf<Int>()

        // Jitter is the integer mean of absolute gaps between consecutive latencies: [10, 14, 11]
        // gives gaps 4 and 3, and 7 / 2 = 3. With fewer than two samples there are no gaps and
        // jitter is 0.
        for (i in t.latencies.indices) {
            if (i < t.latencies.size - 1) {
                diffs.add(abs(t.latencies[i] - t.latencies[i + 1]))
            }
        }

        for (d in diffs) totalDiff += d
        val average = if (diffs.isEmpty()) 0 else totalDiff / diffs.size
        t.jitter = average

        controller?.viewModel?.run {
            viewModelScope.launch {
                pingLiveData.postValue(1)
            }
        }
    }

    /**
     * Tries the image URLs in order and downloads only from the first that answers 200, then
     * leaves the outer loop. A non-200 answer sets SpeedTester.stopped and moves on to the next
     * URL.
     */
    private fun speedTask(m: SpeedTester) {
        var connection: HttpURLConnection? = null
        val startTime = System.currentTimeMillis()

        val u = arrayOf(
            "${m.url}random4000x4000.jpg",
            "${m.url}random4000x4000.jpg",
            "${m.url}random4000x4000.jpg",
            "${m.url}random4000x4000.jpg",
            "${m.url}random3000x3000.jpg",
            "${m.url}random2000x2000.jpg",
            "${m.url}random1000x1000.jpg"
        )

        var outt: InputStream? = null
        // A new download counts from zero and is not stopped by an earlier one.
        SpeedTester.totalBytes = 0
        SpeedTester.stopped = false

        loop@
        for (j in u) {
            val url = URL(j)
            connection = url.openConnection() as HttpURLConnection
            connection.connect()
            if (connection.responseCode == 200) {
                // An earlier URL's stop does not end this download.
                SpeedTester.stopped = false
                val b = ByteArray(10 * 1024)
                var l = 0

                outt = connection.inputStream
                do {
                    if (outt != null) {
                        l = outt.read(b)
                    }
                    // End of stream: the image is read through.
                    if (l < 0) break
                    SpeedTester.totalBytes += l
                    // Elapsed seconds are counted from before the first connection, so connect
                    // time and any failed URLs lower the reported speed.
                    val duration = (System.currentTimeMillis() - startTime) / 1000.0

                    if (SpeedTester.totalBytes >= 0) {
                        // 8 * bytes / 1000000 gives megabits, so 5,000,000 bytes after 2.0 s gives
                        // 40 / 2.0 = 20.0 Mbit/s.
                        val speed = (8 * SpeedTester.totalBytes / 1000000) / duration
                        // BigDecimal throws NumberFormatException for an infinite or NaN double,
                        // which happens when duration is still 0.0, and the catch then reports
                        // 0.0.
                        m.speed = try {
                            BigDecimal(speed).setScale(2, RoundingMode.HALF_UP).toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                    } else {
                        m.speed = 0.0
                    }
                } while (!(m.downloaded > m.maxBytes) && !SpeedTester.stopped)
                break@loop
            } else {
                SpeedTester.stopped = true
                connection.responseMessage
                connection.disconnect()
            }
        }

        // Only the last stream and connection opened are closed here.
        outt?.close()
        connection?.disconnect()
    }

    /**
     * Each storage volume overwrites the same map keys, so the map sent to the UI holds the
     * figures of the last volume that did not throw.
     */
    private fun storageTask(a: MainActivity) {
        val i = EnumMap<StorageStat, String>(StorageStat::class.java)
        val manager = a.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager?
        val sManager = a.getSystemService(Context.STORAGE_SERVICE) as StorageManager

        for (v in sManager.storageVolumes) {
            try {
                var uuid = v.uuid
                // A volume with no UUID, or one that does not parse, is measured as
                // StorageManager.UUID_DEFAULT.
                var sUuid: UUID = StorageManager.UUID_DEFAULT

                if (uuid != null) {
                    sUuid = try {
                        UUID.fromString(uuid)
                    } catch (e: Exception) {
                        StorageManager.UUID_DEFAULT
                    }
                }

                i[StorageStat.FREE] = Formatter.formatShortFileSize(a, manager!!.getFreeBytes(sUuid))
                i[StorageStat.TOTAL] = Formatter.formatShortFileSize(a, manager.getTotalBytes(sUuid))
                i[StorageStat.TOTAL_BYTES] = manager.getTotalBytes(sUuid).toString()
                i[StorageStat.USED] = Formatter.formatShortFileSize(a, manager.getTotalBytes(sUuid) - manager.getFreeBytes(sUuid))

                // Used share rounded to a whole percent: 64 GB total with 16 GB free gives 48 / 64
                // * 100 = 75, shown as "75%". A zero total gives NaN, roundToInt throws, and the
                // catch below skips that volume.
                val per = (((manager.getTotalBytes(sUuid) - manager.getFreeBytes(sUuid)).toDouble() / manager.getTotalBytes(sUuid)) * 100).roundToInt()
                i[StorageStat.PERCENTAGE] = "$per%"

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        a.runOnUiThread(UpdateStorageAction(a, i))
    }

    private suspend fun appsTask(fragment: AppsMonitoringFragment) {
        val vm = fragment.viewModel

        val dataBlock = vm.suspend_getApps()
        val context = dataBlock.b as Context
        val l = dataBlock.d_2 as ArrayList<AppInfo>
        val listener = dataBlock.c

        // A list that already holds apps ends the job, so the installed apps are loaded only once,
        // and neither dataBlock.l nor the listener is called.
        if (l.isNotEmpty()) return

        l.clear()

        val apps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        // Keeps only apps that have neither the system flag nor the updated-system-app flag.
        val filteredApps = apps.filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 &&
                (it.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 }

        for (info in filteredApps) {
            try {
                val name = info.loadLabel(context.packageManager).toString()
                val packageName = info.packageName
                val drawable = context.packageManager.getApplicationIcon(packageName)
                val permissions = dataBlock.h(info.packageName)
                permissions["StorageManager"] = dataBlock.e(info)
                // MediaAccess is true when any one of the listed media or external-storage
                // permissions maps to true in the map from dataBlock.h.
                permissions["MediaAccess"] = permissions["android.permission.MEDIA_CONTENT_CONTROL"] == true ||
                        permissions["android.permission.MANAGE_MEDIA"] == true ||
                        permissions["android.permission.READ_MEDIA_VIDEO"] == true ||
                        permissions["android.permission.READ_MEDIA_IMAGES"] == true ||
                        permissions["android.permission.READ_EXTERNAL_STORAGE"] == true ||
                        permissions["android.permission.WRITE_EXTERNAL_STORAGE"] == true
                val stats = dataBlock.i(info.packageName)
                // Internet details come from dataBlock.m only when the INTERNET permission key is
                // present, and an empty map is used otherwise.
                val internet = if (permissions.containsKey(android.Manifest.permission.INTERNET)) dataBlock.m(info) else mutableMapOf()
                // Any exception while building an entry silently leaves that app out of the list.
                l.add(AppInfo(info, name, drawable, info.packageName, permissions, internet, stats))
            } catch (e: Exception) {}
        }

        dataBlock.l()

        (listener as AppsLoadedListener).onAppsLoaded()
    }

    private fun memoryTask(fragment: InfoMemoryFragment) {
        val vm = fragment.mainViewModel

        // A cached, non-empty memoryInfo value is reused, and only a null or empty one triggers a
        // fresh load from the fragment's memoryManager.
        var stats = vm.memoryInfo.value
        if (stats.isNullOrEmpty()) {
            val mgr = fragment.memoryManager
            stats = mgr.loadMemoryInfo()
        }

        // With no attached activity the safe call skips the update, and nothing is shown.
        fragment.activity?.runOnUiThread(InfoUpdate(fragment, stats))
    }

    /**
     * Returns false for response codes 200 through 404, so 404 gives false. It returns true for
     * any other code, such as 500, and for any exception, including the 5-second connect or read
     * timeouts.
     */
    private fun urlCheckTask(s: String): Boolean {
        return try {
            val connection = URL(s).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "GET"
            connection.connect()
            val code = connection.responseCode
            connection.disconnect()
            code !in 200..404
        } catch (_: Exception) {
            true
        }
    }
}
