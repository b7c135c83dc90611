package filescan

import java.io.File

/** Lists the files of one directory for the storage scan (CallbackTask kind 14). */
object DirectoryScanner {
    /** Every file directly in [dir] goes to [targets]; APK files go to [extras] as well. */
    @JvmStatic
    fun scan(dir: File, targets: ArrayList<String>, extras: ArrayList<String>) {
        dir.listFiles()?.forEach {
            if (it.isFile) {
                targets.add(it.absolutePath)
                if (it.name.endsWith(".apk", ignoreCase = true)) extras.add(it.absolutePath)
            }
        }
    }
}
