package models

import app.helpers.PathHelpers
import com.bumptech.glide.signature.ObjectKey

/**
 * One file or folder as the file manager, the folder picker and the junk cleaner list it. Two
 * entries are equal when their paths are, so a selection survives a re-listing.
 */
open class FileEntry(
    val path: String,
    val name: String = PathHelpers.fileName(path),
    val isDirectory: Boolean = false,
    val childCount: Int = 0,
    val size: Long = 0L,
    val modified: Long = 0L
) {
    /** Changes when the file changes, so Glide reloads a thumbnail it has cached. */
    fun signature() = ObjectKey("$path-$modified-$size")

    /** The text after the last dot of the name, or "" when there is none. */
    fun extension() = name.substringAfterLast('.', "")

    override fun equals(other: Any?) = other is FileEntry && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = path

    companion object {
        /** How lists are sorted (bits: 2 = date, 4 = size, 16 = extension, none = name). */
        @JvmStatic
        var sorting = 0
    }
}
