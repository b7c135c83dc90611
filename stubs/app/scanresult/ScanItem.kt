// Stand-in for the cloud scan SDK's scan result record (not served).
package app.scanresult

/**
 * One bad file or app: [key] is the file path or the package name, [label] what the user sees,
 * [digest] the MD5 that matched and [threat] the name the table gives it.
 */
data class ScanItem(
    @JvmField val key: String,
    @JvmField val label: String,
    @JvmField val digest: String,
    @JvmField val threat: String,
)
