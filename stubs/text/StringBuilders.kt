// Stand-in for R8's outlined StringBuilder start (kotlin's StringBuilder helpers); a plain StringBuilder.
package text

/** Starts a log message. */
object StringBuilders {
    @JvmStatic
    fun start(text: String): StringBuilder = StringBuilder(text)
}
