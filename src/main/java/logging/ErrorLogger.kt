package logging

import android.util.Log

/** Records caught errors that the app goes on after (there is no crash reporter in this build). */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun logException(error: Throwable) {
        Log.e(TAG, error.message ?: error.javaClass.name, error)
    }

    @JvmStatic
    fun log(error: Throwable, message: Any?) {
        Log.e(TAG, message?.toString() ?: error.javaClass.name, error)
    }
}
