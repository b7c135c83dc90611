package app.sensor

import completion.CompletionListener
import progress.ProgressListener

/**
 * What a running calibration reports to: the screen it runs on ([target]), its progress in percent
 * and its end.
 */
class CalibrationCallback<T>(
    val target: T,
    private val progress: ProgressListener? = null,
    private val completion: CompletionListener? = null
) {
    fun updateProgress(percent: Int) {
        progress?.onProgress(percent)
    }

    fun finish() {
        completion?.onComplete()
    }
}
