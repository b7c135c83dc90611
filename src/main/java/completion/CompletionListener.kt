package completion

/** Told once a task (a calibration, a painted screen) has finished. */
fun interface CompletionListener {
    fun onComplete()
}
