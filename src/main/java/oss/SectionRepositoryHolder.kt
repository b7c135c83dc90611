package oss

import com.utils.antivirustoolkit.ui.about.SectionProject
import java.io.InputStream

/**
 * Reads the two raw licence files of the oss-licenses format: the metadata file has one
 * "offset:length title" line per library, and the offsets are byte offsets into the licence file.
 */
object SectionRepositoryHolder {

    fun load(meta: InputStream, text: InputStream): List<SectionProject> {
        val lines = meta.bufferedReader().use { it.readLines() }
        val bytes = text.use { it.readBytes() }
        return lines.filter { it.isNotBlank() }.map { line ->
            val space = line.indexOf(' ')
            val (offset, length) = line.substring(0, space).split(':').map { it.toInt() }
            val title = line.substring(space + 1).trim()
            // A last word that starts with a digit is the version: "Glide 4.16.0".
            val last = title.substringAfterLast(' ', "")
            val hasVersion = last.isNotEmpty() && last[0].isDigit()
            SectionProject(
                if (hasVersion) title.substringBeforeLast(' ') else title,
                if (hasVersion) last else "",
                String(bytes, offset, length, Charsets.UTF_8)
            )
        }
    }
}
