// Stand-in for the cloud scan SDK's scan client (not served): a local engine that judges files by a table of known-bad digests.
package config

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import app.helpers.CertificateOrResultTask
import app.scanning.ScanListener
import app.scanresult.ScanItem
import fileinfo.FileInfo
import org.json.JSONArray
import org.json.JSONObject
import records.FileRecord
import java.io.File

/**
 * The scan client. Where the cloud service gave each digest a verdict, this engine looks it up in
 * a local table, the file [TABLE_FILE] in the app's files dir: one hex MD5 of a bad file a line,
 * then optionally the threat's name; an APK file's signing-certificate SHA-1 is looked up there too.
 * The table is read again at every scan start, so an entry added to the file counts from the next
 * scan; a missing table is created holding the EICAR test file's MD5. A record per scanned file
 * (size, time, MD5) is kept in [RECORDS_FILE], so an unchanged file is not hashed again.
 * The storage scan is CallbackTask kind 14, the app scan [scanApps]; both report through [publish].
 */
class ProgressState(val context: Context) {
    @JvmField @Volatile var listener: ScanListener? = null
    @JvmField @Volatile var stopped = false
    /** Set by the storage scan; the local engine keeps no count in it. */
    @JvmField var progress = 0

    var isStopped: Boolean
        get() = stopped
        set(value) { stopped = value }

    /** Another name of [isStopped]: leaving the scan screen stops the scan. */
    var isAdShown: Boolean
        get() = stopped
        set(value) { stopped = value }

    private var records: ArrayList<FileRecord>? = null
    private val index = HashMap<String, FileRecord>()
    private var table: Map<String, String> = emptyMap()
    private val judged = HashSet<String>()

    /** The stored records of earlier scans (the same list on every call). */
    fun loadRecords(): ArrayList<FileRecord> {
        records?.let { return it }
        val list = ArrayList<FileRecord>()
        val file = File(context.filesDir, RECORDS_FILE)
        if (file.exists()) {
            val array = JSONArray(file.readText())
            for (i in 0 until array.length()) {
                val o = array.getJSONObject(i)
                list.add(FileRecord(o.getString("key"), o.getString("path"), o.optString("type"),
                    o.optString("name"), o.optString("label"), o.optString("source")).apply {
                    hash = if (o.has("hash")) o.getString("hash") else null
                    size = o.getLong("size")
                    modified = o.getLong("modified")
                })
            }
        }
        list.forEach { index[it.key] = it }
        records = list
        return list
    }

    private fun saveRecords() {
        val array = JSONArray()
        records?.forEach {
            array.put(JSONObject().put("key", it.key).put("path", it.path).put("hash", it.hash)
                .put("type", it.type).put("name", it.name).put("label", it.label)
                .put("source", it.source).put("size", it.size).put("modified", it.modified))
        }
        File(context.filesDir, RECORDS_FILE).writeText(array.toString())
    }

    private fun readTable(): Map<String, String> {
        val file = File(context.filesDir, TABLE_FILE)
        if (!file.exists()) file.writeText("$EICAR_MD5 EICAR-Test-File\n")
        val map = HashMap<String, String>()
        file.forEachLine { line ->
            val parts = line.trim().split(Regex("\\s+"), 2)
            if (parts[0].isNotEmpty() && !parts[0].startsWith("#")) {
                map[parts[0].lowercase()] = parts.getOrNull(1) ?: "Malware"
            }
        }
        return map
    }

    /** The threat's name of an MD5, when the table lists it. */
    private fun judge(md5: String?): String? = md5?.let { table[it.lowercase()] }

    /**
     * Hands a scan event to the listener: [STARTED] (value null), [FOUND] (a ScanItem), [ERROR]
     * (an Int code or a message) or [RESULTS] (the list of bad items; a stopped scan reports
     * onCanceled instead). An error ends the scan.
     */
    fun publish(value: Any?, state: Int) {
        val target = listener ?: return
        when (state) {
            STARTED -> {
                judged.clear()
                table = readTable()
            }
            FOUND -> target.onItemFound(value as ScanItem)
            ERROR -> {
                listener = null
                if (value is Int) target.onError(value, if (value == ERROR_NOTHING) "Nothing to scan" else null)
                else target.onError(ERROR_FAILED, value?.toString())
            }
            else -> if (stopped) {
                listener = null
                target.onCanceled()
            } else {
                target.onResults(value as List<*>)
            }
        }
    }

    /** The quick scan: every installed app's package file (MD5) and signing certificate (SHA-1). */
    fun scanApps(scanListener: ScanListener) {
        if (listener != null) return
        listener = scanListener
        stopped = false
        try {
            publish(null, STARTED)
            val pm = context.packageManager
            val apps = ArrayList<FileRecord>()
            @Suppress("DEPRECATION")
            for (info in pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
                val app = info.applicationInfo ?: continue
                @Suppress("DEPRECATION")
                apps.add(FileRecord(info.packageName, app.sourceDir ?: "", "app", info.packageName,
                    app.loadLabel(pm).toString(), certificateSha1(info.signatures)))
            }
            publish(buildResults(this, apps, false), RESULTS)
            complete(this)
        } catch (e: Exception) {
            publish(describeError(e), ERROR)
        }
    }

    companion object {
        const val STARTED = 1
        const val FOUND = 3
        const val ERROR = 4
        const val RESULTS = 5
        const val ERROR_FAILED = 1
        const val ERROR_NOTHING = 2
        const val TABLE_FILE = "known_bad_digests.txt"
        const val RECORDS_FILE = "scan_records.json"
        const val EICAR_MD5 = "44d88612fea8a8f36de82e1278abb02f"

        private fun certificateSha1(signatures: Array<Signature>?): String =
            signatures?.firstOrNull()?.let { CertificateOrResultTask.getApkCertificateSha1(it.toByteArray()) } ?: ""

        /** Adds every directory among and below [files], each once and after its own subdirectories. */
        @JvmStatic
        fun collectDirectories(files: Array<File>?, out: ArrayList<String>) {
            collect(files, out, HashSet())
        }

        private fun collect(files: Array<File>?, out: ArrayList<String>, seen: HashSet<String>) {
            files?.forEach {
                // The canonical path stops a link from leading the walk round in a circle.
                if (it.isDirectory && seen.add(it.canonicalPath)) {
                    collect(it.listFiles(), out, seen)
                    out.add(it.absolutePath)
                }
            }
        }

        /** Drops the records of deleted files; a record whose file changed loses its MD5 and is returned. */
        @JvmStatic
        fun findChanged(ps: ProgressState, records: ArrayList<FileRecord>): ArrayList<FileRecord> {
            val changed = ArrayList<FileRecord>()
            val iterator = records.iterator()
            while (iterator.hasNext()) {
                val record = iterator.next()
                val file = File(record.path)
                if (!file.isFile) {
                    iterator.remove()
                    ps.index.remove(record.key)
                } else if (file.length() != record.size || file.lastModified() != record.modified) {
                    record.size = file.length()
                    record.modified = file.lastModified()
                    record.hash = null
                    changed.add(record)
                }
            }
            return changed
        }

        /**
         * Judges each item once a scan: stored records as they are, or (new) file paths, which get
         * a record. The MD5 comes from CertificateOrResultTask kind 4 and is kept in the record.
         */
        @JvmStatic
        fun buildResults(ps: ProgressState, items: ArrayList<*>, isNew: Boolean): ArrayList<ScanItem> {
            val results = ArrayList<ScanItem>()
            ps.loadRecords()
            for (item in items) {
                if (ps.stopped) break
                val record = if (isNew) ps.recordFor(item as String) else item as FileRecord
                if (!ps.judged.add(record.key)) continue
                val info = CertificateOrResultTask(record, 4).call() as FileInfo
                record.hash = info.hash?.takeIf { it.isNotEmpty() }
                ps.judge(info.hash)?.let { ps.report(results, record.key, record.label, it) }
            }
            ps.saveRecords()
            return results
        }

        /**
         * Records the signing certificate's SHA-1 of each APK file and judges it by the same table;
         * an APK whose MD5 was already reported is not reported again.
         */
        @JvmStatic
        fun checkExtras(ps: ProgressState, apks: ArrayList<*>): ArrayList<ScanItem> {
            val results = ArrayList<ScanItem>()
            for (path in apks) {
                if (ps.stopped) break
                if (path !is String) continue
                @Suppress("DEPRECATION")
                val info = ps.context.packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                val sha1 = certificateSha1(info?.signatures)
                val record = ps.index[path]
                record?.source = sha1
                if (ps.judge(record?.hash) == null) {
                    ps.judge(sha1.takeIf { it.isNotEmpty() })?.let { ps.report(results, path, record?.label ?: File(path).name, it) }
                }
            }
            ps.saveRecords()
            return results
        }

        @JvmStatic
        fun complete(ps: ProgressState) {
            val target = ps.listener ?: return
            ps.listener = null
            target.onComplete()
        }

        @JvmStatic
        fun describeError(e: Exception): Any = e.toString()
    }

    private fun recordFor(path: String): FileRecord = index[path] ?: File(path).let {
        FileRecord(path, path, if (it.name.endsWith(".apk", true)) "apk" else "file", it.name, it.name, "").apply {
            size = it.length()
            modified = it.lastModified()
            index[path] = this
            loadRecords().add(this)
        }
    }

    private fun report(results: ArrayList<ScanItem>, key: String, label: String, threat: String) {
        val item = ScanItem(key, label, threat)
        results.add(item)
        publish(item, FOUND)
    }
}
