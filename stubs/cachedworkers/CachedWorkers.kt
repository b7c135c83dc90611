// Stands in for RxJava's IoScheduler cached worker and its evictor thread factory (RxJava is not served).
package cachedworkers

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class CachedWorker {
    /** The System.nanoTime() from which this idle worker may be evicted. */
    @JvmField
    var expirationTime = 0L

    private val executor = Executors.newSingleThreadScheduledExecutor()

    /** Ends the worker's thread. */
    fun dispose() {
        executor.shutdownNow()
    }
}

object CachedWorkerThreads {
    @JvmField
    val evictorFactory: ThreadFactory = Executors.defaultThreadFactory()
}
