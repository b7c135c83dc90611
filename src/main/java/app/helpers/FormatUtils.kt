package app.helpers

import android.content.Context
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.log10
import kotlin.math.min
import kotlin.math.pow

/** Sizes and dates as the file lists show them. */
object FormatUtils {
    private val UNITS = arrayOf("B", "kB", "MB", "GB", "TB")

    /** "0 B", "980 B", "1.5 MB", … (steps of 1024). */
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size <= 0) return "0 B"
        val group = min((log10(size.toDouble()) / log10(1024.0)).toInt(), UNITS.size - 1)
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(group)) + " " + UNITS[group]
    }

    /** [time] (ms) in the pattern "[dateFormat] [timeFormat]". */
    @JvmStatic
    fun formatDate(time: Long, context: Context, dateFormat: String, timeFormat: String): String =
        SimpleDateFormat("$dateFormat $timeFormat", Locale.getDefault()).format(Date(time))
}
