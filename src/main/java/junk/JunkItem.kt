package junk

import app.filetypes.FileCategory
import models.FileEntry

/** One junk file found by the scan; cleaning deletes it while [selected]. */
class JunkItem(val entry: FileEntry, val category: FileCategory, var selected: Boolean = true) {
    val sizeBytes: Long get() = entry.size
    val name: String get() = entry.name
    val path: String get() = entry.path

    override fun equals(other: Any?) = other is JunkItem && other.entry == entry

    override fun hashCode() = entry.hashCode()
}
