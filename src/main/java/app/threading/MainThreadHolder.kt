package app.threading

/** The main thread, cached on first use by the checks that must run on it. */
object MainThreadHolder {
    @JvmField
    var mainThread: Thread? = null
}
