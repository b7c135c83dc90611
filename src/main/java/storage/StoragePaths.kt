package storage

import app.helpers.PathHelpers
import activities.ActivityExtensions
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import java.io.File
import models.FileEntry

/**
 * Where a path lives and how it can be reached: plainly as a file, or through a folder tree that
 * the user granted with the Storage Access Framework. Granted trees are stored by the folder they
 * stand for (see DirectoryPickerActivity); Android/data and Android/obb need one from Android 11 on.
 */
object StoragePaths {
    private const val AUTHORITY = "com.android.externalstorage.documents"
    private const val TREE_KEY = "tree_uri:"
    private val RESTRICTED = listOf("Android/data", "Android/obb")

    /** The internal shared storage, e.g. /storage/emulated/0. */
    fun internalRoot(): String = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

    /** The root of the volume that holds [path]: the internal storage, or /storage/<id>. */
    fun rootOf(context: Context, path: String): String {
        val internal = internalRoot()
        if (path == internal || path.startsWith("$internal/")) return internal
        val parts = path.split('/').filter { it.isNotEmpty() }
        return if (parts.size >= 2 && parts[0] == "storage") "/storage/${parts[1]}" else internal
    }

    /** The volume's id in the Storage Access Framework: "primary", or the volume folder name. */
    fun rootName(context: Context, path: String): String {
        val root = rootOf(context, path)
        return if (root == internalRoot()) "primary" else root.substringAfterLast('/')
    }

    /** [path] below its volume root, without slashes around it. */
    fun relativePath(context: Context, path: String): String = path.removePrefix(rootOf(context, path)).trim('/')

    /** The document id of [path] ("primary:Download/a.txt"). */
    fun documentId(context: Context, path: String) = "${rootName(context, path)}:${relativePath(context, path)}"

    /** Whether [path] is in Android/data or Android/obb, which Android 11+ opens only through a tree. */
    fun isRestrictedPath(context: Context, path: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val relative = relativePath(context, path)
        return RESTRICTED.any { relative == it || relative.startsWith("$it/") }
    }

    /** The Android/data or Android/obb folder that holds [path]. */
    fun restrictedRoot(context: Context, path: String): String {
        val relative = relativePath(context, path)
        val folder = RESTRICTED.firstOrNull { relative == it || relative.startsWith("$it/") } ?: RESTRICTED[0]
        return "${rootOf(context, path)}/$folder"
    }

    /** The first folder below the volume root of [path], which an Android 11+ tree grant covers. */
    fun firstParentPath(context: Context, path: String): String =
        "${rootOf(context, path)}/${PathHelpers.firstParentDirName(context, relativePath(context, path), path)}"

    /** Where the system folder picker opens for a restricted path. */
    fun getInitialUri(context: Context, path: String): Uri =
        DocumentsContract.buildDocumentUri(AUTHORITY, documentId(context, restrictedRoot(context, path)))

    /** The document uri of a restricted path inside the tree of its Android/data or Android/obb folder. */
    fun getRestrictedPathUri(context: Context, path: String): Uri {
        val tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId(context, restrictedRoot(context, path)))
        return DocumentsContract.buildDocumentUriUsingTree(tree, documentId(context, path))
    }

    fun requiresSafAccess(context: Context, path: String) = isRestrictedPath(context, path)

    /** Stores the tree granted for the folder [root]. */
    fun storeTreeUri(context: Context, root: String, uri: String) {
        StorageConfig(context).prefs.edit().putString(TREE_KEY + root.trimEnd('/'), uri).apply()
    }

    /** The deepest folder with a stored tree that holds [path], or null. */
    private fun treeRootOf(context: Context, path: String): String? =
        StorageConfig(context).prefs.all.keys.filter { it.startsWith(TREE_KEY) }.map { it.removePrefix(TREE_KEY) }
            .filter { path == it || path.startsWith("$it/") }.maxByOrNull { it.length }

    /** The stored tree uri that covers [path], or "". */
    fun getStoredTreeUri(context: Context, path: String): String {
        val root = treeRootOf(context, path) ?: return ""
        return StorageConfig(context).prefs.getString(TREE_KEY + root, "") ?: ""
    }

    /** Whether the tree that covers [path] is still granted to the app. */
    fun hasValidTreeUri(context: Context, path: String): Boolean {
        val uri = getStoredTreeUri(context, path)
        return uri.isNotEmpty() && context.contentResolver.persistedUriPermissions.any { it.uri.toString() == uri }
    }

    /** Whether [path] (or a document uri) lies in the granted document tree. */
    fun isDocumentTreePath(context: Context, path: String): Boolean {
        val config = StorageConfig(context)
        val treePath = config.documentTreePath
        val treeUri = config.documentTreeUri
        return (treePath.isNotEmpty() && (path == treePath || path.startsWith("$treePath/"))) ||
            (treeUri.isNotEmpty() && path.startsWith(treeUri))
    }

    fun isOtgPath(context: Context, path: String) = isDocumentTreePath(context, path)

    fun hasDocumentTreeAccess(context: Context) = StorageConfig(context).documentTreeUri.isNotEmpty()

    /** The document of [path] (a document uri, or a path below a stored tree), or null. */
    fun getDocumentFile(context: Context, path: String): DocumentFile? {
        if (path.startsWith("content://")) {
            val uri = Uri.parse(path)
            return if (path.contains("/tree/")) DocumentFile.fromTreeUri(context, uri) else DocumentFile.fromSingleUri(context, uri)
        }
        val root = treeRootOf(context, path) ?: return null
        var file = DocumentFile.fromTreeUri(context, Uri.parse(getStoredTreeUri(context, path))) ?: return null
        for (part in path.removePrefix(root).split('/').filter { it.isNotEmpty() }) {
            file = file.findFile(part) ?: return null
        }
        return file
    }

    fun isDirectory(context: Context, path: String): Boolean {
        if (path.startsWith("content://") || isRestrictedPath(context, path)) {
            getDocumentFile(context, path)?.let { return it.isDirectory }
        }
        return File(path).isDirectory
    }

    /**
     * Lists a folder through its granted tree and hands the entries to [callback] (an empty list
     * when the tree is missing). With [countChildren] each folder entry gets its child count.
     */
    fun listRestrictedPath(
        context: Context, path: String, showHidden: Boolean, countChildren: Boolean,
        callback: (ArrayList<FileEntry>) -> Any?
    ) {
        val items = ArrayList<FileEntry>()
        getDocumentFile(context, path)?.listFiles()?.forEach { file ->
            val name = file.name ?: return@forEach
            if (!showHidden && name.startsWith(".")) return@forEach
            val children = if (file.isDirectory && countChildren) file.listFiles().size else 0
            val size = if (file.isDirectory) 0L else file.length()
            items.add(FileEntry("${path.trimEnd('/')}/$name", name, file.isDirectory, children, size, file.lastModified()))
        }
        callback(items)
    }

    /** The storage path of [path]: a document uri in the document tree becomes its path; a path stays. */
    fun resolvePath(context: Context, path: String): String {
        val config = StorageConfig(context)
        val base = "${config.documentTreeUri}/document/${config.documentVolumeId}%3A"
        if (config.documentTreeUri.isEmpty() || !path.startsWith(base)) return path
        return config.documentTreePath + "/" + Uri.decode(path.substring(base.length))
    }

    /** Tells the media index about [path] (added, changed or gone), then runs [callback]. */
    fun processPath(context: Context, path: String, callback: (() -> Any?)?) {
        ActivityExtensions.rescanPath(context, path, callback)
    }
}
