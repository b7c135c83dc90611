package text

/** Starts a log message. */
object StringBuilders {
    @JvmStatic
    fun start(text: String): StringBuilder = StringBuilder(text)
}
