package records

/**
 * The stored scan record of one file or app: [key] (the path, or the package name), where its
 * package file lies, its MD5 once computed and the size and time it had then.
 */
class FileRecord(
    @JvmField val key: String,
    @JvmField val path: String,
    @JvmField val type: String,
    @JvmField val name: String,
    @JvmField val label: String,
    /** The SHA-1 of the signing certificate, for apps and APK files. */
    @JvmField var source: String,
) {
    @JvmField var hash: String? = null
    @JvmField var size = 0L
    @JvmField var modified = 0L
}
