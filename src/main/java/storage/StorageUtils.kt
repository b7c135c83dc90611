package storage

import app.helpers.PathHelpers
import app.helpers.CursorHelpers
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import app.filetypes.FileCategory
import java.io.File
import junk.JunkItem
import models.FileEntry

/**
 * Storage scans through the media index: the junk scan and the file manager's categories, and
 * deleting a file from disk and index.
 */
object StorageUtils {
    private val PROJECTION = arrayOf("_data", "_display_name", "_size", "date_modified", "mime_type")

    /** The roots of the mounted storage volumes, the internal one first. */
    val paths: List<String>
        get() = listOf(StoragePaths.internalRoot()) + (File("/storage").listFiles()
            ?.filter { it.name != "emulated" && it.name != "self" && it.canRead() }?.map { it.absolutePath } ?: emptyList())

    /** [fullPath] below its volume root ("Download/a.txt"). */
    fun documentPathOf(context: Context, fullPath: String): String = StoragePaths.relativePath(context, fullPath)

    /** Runs [onRow] on every file row of the media index. */
    private fun queryFiles(context: Context, onRow: (Cursor) -> Unit) {
        context.contentResolver.query(MediaStore.Files.getContentUri("external"), PROJECTION, null, null, null)
            ?.use { cursor -> while (cursor.moveToNext()) onRow(cursor) }
    }

    /** The junk found in the media index, by junk category; every item starts selected. */
    fun scanJunk(context: Context): HashMap<FileCategory, ArrayList<JunkItem>> {
        val found = FileCategory.JUNK.associateWith { ArrayList<FileEntry>() }
        val filters = found.map { (category, list) -> callbacks.ActionDispatcher(7, category, list) }
        queryFiles(context) { cursor -> filters.forEach { it.invoke(cursor) } }
        val result = LinkedHashMap<FileCategory, ArrayList<JunkItem>>()
        found.forEach { (category, list) -> result[category] = list.mapTo(ArrayList()) { JunkItem(it, category) } }
        return result
    }

    /** The files of the media index by file-manager category (every category present). */
    fun scanFiles(context: Context): HashMap<FileCategory, ArrayList<FileEntry>> {
        val result = LinkedHashMap<FileCategory, ArrayList<FileEntry>>()
        FileCategory.FILES.forEach { result[it] = ArrayList() }
        queryFiles(context) { cursor ->
            val path = CursorHelpers.getStringValue(cursor, "_data") ?: return@queryFiles
            val category = FileCategory.of(CursorHelpers.getStringValue(cursor, "mime_type"), path) ?: return@queryFiles
            val name = CursorHelpers.getStringValue(cursor, "_display_name") ?: PathHelpers.fileName(path)
            val size = CursorHelpers.getLongValue(cursor, "_size")
            result[category]?.add(FileEntry(path, name, false, 0, size, CursorHelpers.getLongValue(cursor, "date_modified") * 1000))
        }
        return result
    }

    /** Deletes a file or folder (through its granted tree if need be) and drops it from the index. */
    fun deleteFile(context: Context, path: String): Boolean {
        val file = File(path)
        val deleted = (file.exists() && file.deleteRecursively()) || StoragePaths.getDocumentFile(context, path)?.delete() == true
        if (deleted) {
            try {
                context.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data = ?", arrayOf(path))
            } catch (e: Exception) {
                // The file is gone; a stale index row only costs a rescan later.
            }
        }
        return deleted
    }
}
