package app.helpers

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** App helpers: path text, a short vibration and hex text. */
object PathHelpers {
    /** The file name of a path: the text after the last '/' ("/a/b.txt" gives "b.txt"). */
    @JvmStatic
    fun fileName(path: String): String = path.trimEnd('/').substringAfterLast('/')

    /** The parent folder of a path ("/a/b/c.txt" gives "/a/b"; a top-level path gives "/"). */
    @JvmStatic
    fun parentPath(path: String): String {
        val trimmed = path.trimEnd('/')
        val index = trimmed.lastIndexOf('/')
        return if (index <= 0) "/" else trimmed.substring(0, index)
    }

    /**
     * The first folder of [relativePath] (a path below its volume root), which is the folder an
     * Android 11+ tree request must ask for: "Download/a/b.txt" gives "Download".
     */
    @JvmStatic
    fun firstParentDirName(context: Context, relativePath: String, fullPath: String): String =
        relativePath.trim('/').substringBefore('/')

    /** A short vibration that marks a finished step; ignored where the device cannot vibrate. */
    @JvmStatic
    fun vibrate(context: Context) {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(100)
            }
        } catch (e: SecurityException) {
            // No VIBRATE permission: the step is still done, only without the feedback.
        }
    }

    /** Lower-case hex text of the bytes (two digits each). */
    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
