package app.tasks

import kotlinx.coroutines.yield
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * One speed test against the server folder [url] (it serves `random<N>x<N>.jpg`; uploads are
 * posted to it). [threadCount] workers run for [durationSeconds]; [listener] is the
 * PingController whose view model shows the gauge. The byte counters and stop flags are shared,
 * as the single-stream download of BackgroundTaskCoroutine reads them too.
 */
class SpeedTester(
    val url: String,
    val listener: Any,
    val threadCount: Int = 4,
    val durationSeconds: Int = 10,
    val maxBytes: Long = Long.MAX_VALUE,
) {
    var speed = 0.0
    var elapsedSeconds = 0.0
    var startTime = 0L

    /** Speed of the running test in Mbit/s, updated by its workers. */
    @Volatile
    var currentSpeed = 0.0

    /** Bytes the single-stream download has read so far. */
    val downloaded: Long get() = totalBytes

    /** Downloads the largest test image over and over until the test is over or stopped. */
    suspend fun runDownloadWorker() {
        val buffer = ByteArray(CHUNK)
        // Its own start, so a worker still reading when the upload test begins stops anyway.
        val start = startTime
        while (!isStopped && !timeUp(start)) {
            val connection = URL("${url}random4000x4000.jpg").openConnection() as HttpURLConnection
            try {
                // An error answer throws here; the worker's exception handler ends the test.
                connection.inputStream.use { input ->
                    while (!isStopped && !timeUp(start)) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        currentSpeed = rate(addDownloaded(n))
                    }
                }
            } finally {
                connection.disconnect()
            }
            yield()
        }
    }

    /** Posts random data to [target] in 1 MB requests until the test is over or stopped. */
    suspend fun runUploadWorker(target: URL) {
        val chunk = Random.nextBytes(CHUNK)
        val start = startTime
        while (!isUploadStopped && !timeUp(start)) {
            val connection = target.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(CHUNK * UPLOAD_CHUNKS)
                connection.outputStream.use { out ->
                    repeat(UPLOAD_CHUNKS) {
                        out.write(chunk)
                        currentSpeed = rate(addUploaded(CHUNK))
                    }
                }
                // Reading the answer throws on an error code, which ends the test.
                connection.inputStream.close()
            } finally {
                connection.disconnect()
            }
            yield()
        }
    }

    private fun timeUp(start: Long) = (System.currentTimeMillis() - start) / 1000.0 >= durationSeconds

    private fun rate(bytes: Long): Double {
        val seconds = (System.currentTimeMillis() - startTime) / 1000.0
        return if (seconds > 0) bytes * 8 / 1E06 / seconds else 0.0
    }

    companion object {
        private const val CHUNK = 10 * 1024
        private const val UPLOAD_CHUNKS = 100

        @JvmField @Volatile var totalBytes = 0L
        @JvmField @Volatile var stopped = false
        @JvmField @Volatile var downloadedBytes = 0L
        @JvmField @Volatile var uploadedBytes = 0L
        @JvmField @Volatile var isRunning = false
        @JvmField @Volatile var isStopped = false
        @JvmField @Volatile var isUploadStopped = false

        @Synchronized
        private fun addDownloaded(n: Int): Long {
            downloadedBytes += n
            return downloadedBytes
        }

        @Synchronized
        private fun addUploaded(n: Int): Long {
            uploadedBytes += n
            return uploadedBytes
        }
    }
}
