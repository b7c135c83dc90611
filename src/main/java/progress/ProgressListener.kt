package progress

/**
 * Told how a long task moves on: its percent as it grows, and when its progress view can go.
 * A listener overrides the calls it cares about.
 */
interface ProgressListener {
    fun onProgress(p: Int) {}

    fun hideProgress() {}
}
