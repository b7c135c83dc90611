package app.filetypes

import com.utils.antivirustoolkit.R

/**
 * The kinds the junk cleaner and the file manager sort files into. The MediaStore row filter
 * (callbacks.ActionDispatcher 7) switches on the ordinal: ANR 0, LOG 1, TEMP 2, APK 6.
 */
enum class FileCategory(val title: Int, val icon: Int) {
    ANR(R.string.category_anr, R.drawable.ic_file_txt),
    LOG(R.string.category_log, R.drawable.ic_file_txt),
    TEMP(R.string.category_temp, R.drawable.ic_file_generic),
    IMAGES(R.string.category_images, R.drawable.ic_file_jpg),
    VIDEOS(R.string.category_videos, R.drawable.ic_file_mp4),
    AUDIO(R.string.category_audio, R.drawable.ic_file_mp3),
    APK(R.string.category_apk, R.drawable.ic_file_apk),
    DOCUMENTS(R.string.category_documents, R.drawable.ic_file_doc),
    ARCHIVES(R.string.category_archives, R.drawable.ic_file_zip);

    companion object {
        /** What the junk scan looks for. */
        @JvmField
        val JUNK = listOf(ANR, LOG, TEMP, APK)

        /** What the file manager lists. */
        @JvmField
        val FILES = listOf(IMAGES, VIDEOS, AUDIO, DOCUMENTS, APK, ARCHIVES)

        private val DOCUMENT_EXTENSIONS = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "csv")
        private val ARCHIVE_EXTENSIONS = setOf("zip", "rar", "7z", "tar", "gz")

        /** The file-manager category of a file from its MIME type and name, or null for other files. */
        @JvmStatic
        fun of(mimeType: String?, path: String): FileCategory? {
            val mime = mimeType?.lowercase() ?: ""
            val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
            return when {
                extension == "apk" -> APK
                mime.startsWith("image/") -> IMAGES
                mime.startsWith("video/") -> VIDEOS
                mime.startsWith("audio/") -> AUDIO
                extension in DOCUMENT_EXTENSIONS -> DOCUMENTS
                extension in ARCHIVE_EXTENSIONS -> ARCHIVES
                else -> null
            }
        }
    }
}
