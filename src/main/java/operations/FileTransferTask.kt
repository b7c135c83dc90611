package operations

import app.helpers.ContextHelpers
import activities.DirectoryPickerActivity
import activities.PermissionState
import android.webkit.MimeTypeMap
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import models.FileEntry
import app.threading.TaskExecutor
import storage.StoragePaths

/**
 * Copies or moves files and folders into a destination folder on a worker thread. A name that is
 * taken gets a number ("a(1).txt"); where the destination is not writable as a plain folder, its
 * granted tree is used. Each copied file may keep its modification time (operations.TransferAction 1).
 */
class FileTransferTask(val activity: DirectoryPickerActivity) {

    /**
     * Transfers [files] (entries or paths) into [destination]: [mode] 0 moves (the sources go), any
     * other value copies. [callback] runs on the main thread when all is done, with the path each
     * transferred entry had mapped to its new path (empty when the tree was refused).
     */
    fun start(files: ArrayList<*>, destination: String, mode: Int, callback: (Any?) -> Any?) {
        val entries = files.map { it as? FileEntry ?: FileEntry(it.toString()) }
        activity.handleSafAccess(destination, { granted ->
            TaskExecutor.execute {
                val done = LinkedHashMap<String, String>()
                if (granted == true) {
                    val state = PermissionState(activity, entries)
                    for (entry in entries) {
                        try {
                            done[entry.path] = transfer(state, entry, destination, mode == 0).path
                        } catch (e: Exception) {
                            ContextHelpers.showErrorToast(e, activity)
                        }
                    }
                }
                dispatch.ActionDispatcher(4, activity, { _: Any? -> callback(done) }).invoke()
            }
        }, true)
    }

    /** Copies or moves [source] into [folder] and returns where it went. */
    private fun transfer(state: PermissionState, source: FileEntry, folder: String, move: Boolean): File {
        val sourceFile = File(source.path)
        val target = File(folder, freeName(folder, sourceFile.name))
        // A move within one volume is a rename; anything else is a copy, then a delete.
        if (move && sourceFile.renameTo(target)) {
            activities.ActivityExtensions.rescanPath(activity, source.path, null)
            activities.ActivityExtensions.rescanPath(activity, target.path, null)
            return target
        }
        if (sourceFile.isDirectory) {
            if (!target.mkdirs()) StoragePaths.getDocumentFile(activity, folder)?.createDirectory(target.name)
            sourceFile.listFiles()?.forEach { transfer(state, FileEntry(it.absolutePath), target.path, false) }
        } else {
            copyFile(sourceFile, folder, target)
            TransferAction(state, source, 1, FileEntry(target.path)).invoke()
        }
        if (move) storage.StorageUtils.deleteFile(activity, source.path)
        return target
    }

    private fun copyFile(source: File, folder: String, target: File) {
        val input: InputStream = if (source.canRead()) source.inputStream()
        else activity.contentResolver.openInputStream(StoragePaths.getDocumentFile(activity, source.path)!!.uri)!!
        val output: OutputStream = if (File(folder).canWrite()) target.outputStream() else {
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(target.extension) ?: "application/octet-stream"
            val document = StoragePaths.getDocumentFile(activity, folder)!!.createFile(mime, target.name)!!
            activity.contentResolver.openOutputStream(document.uri)!!
        }
        input.use { i -> output.use { o -> i.copyTo(o) } }
    }

    /** [name], or "[base](n).[extension]" with the first n that is free in [folder]. */
    private fun freeName(folder: String, name: String): String {
        if (!File(folder, name).exists()) return name
        val base = name.substringBeforeLast('.')
        val extension = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        var n = 1
        while (File(folder, "$base($n)$extension").exists()) n++
        return "$base($n)$extension"
    }
}
