package app.tasks

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Ends the download test when one of its workers fails (server unreachable or an error answer).
 * [kind] is the compiled handler's branch; both tests pass 1.
 */
class DownloadExceptionHandler(private val tester: SpeedTester, kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("SpeedTester", "download from ${tester.url} failed", exception)
        SpeedTester.isStopped = true
    }
}

/** Ends the upload test when one of its workers fails; [kind] as in [DownloadExceptionHandler]. */
class UploadExceptionHandler(private val tester: SpeedTester, kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("SpeedTester", "upload to ${tester.url} failed", exception)
        SpeedTester.isUploadStopped = true
    }
}
