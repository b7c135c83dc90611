// Stand-in for the cloud scan SDK's scan result record (not served).
package app.scanresult

/**
 * One bad file or app: [key] is the file path or the package name, [label] what the user sees,
 * [threat] the name the table gives its MD5.
 */
data class ScanItem(
    @JvmField val key: String,
    @JvmField val label: String,
    @JvmField val threat: String,
)
