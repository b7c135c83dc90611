// Stands in for an RxJava-style pooled worker and its evictor thread factory (RxJava is not served).
package pooledworkers

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class PooledWorker {
    /** The System.nanoTime() from which this idle worker may be evicted. */
    @JvmField
    var expirationTime = 0L

    private val executor = Executors.newSingleThreadScheduledExecutor()

    /** Ends the worker's thread. */
    fun dispose() {
        executor.shutdownNow()
    }
}

object PooledWorkerThreads {
    @JvmField
    val evictorFactory: ThreadFactory = Executors.defaultThreadFactory()
}
