package fileinfo

/** What the scan learnt of one file (CertificateOrResultTask kind 4): its MD5, size and names. */
class FileInfo {
    @JvmField var key: String? = null
    @JvmField var hash: String? = null
    @JvmField var type: String? = null
    @JvmField var size = 0L
    @JvmField var path: String? = null
    @JvmField var name: String? = null
    @JvmField var label: String? = null
    @JvmField var source: String? = null
}
