// Stands in for RxJava's CompositeDisposable under its R8 name, and the pool worker it holds (RxJava is not served).
package workergroups

import java.util.concurrent.Executors

class WorkerGroup {
    @JvmField
    @Volatile
    var disposed = false

    /** The workers the group holds; a worker taken out is disposed by whoever took it. */
    @JvmField
    val workers = HashSet<GroupWorker>()
}

/** A pool worker on its own thread, which waits idle in its pool's queue until it expires. */
open class GroupWorker {
    /** The System.nanoTime() from which this idle worker may be evicted. */
    @JvmField
    var expirationTime = 0L

    private val executor = Executors.newSingleThreadScheduledExecutor()

    /** Ends the worker's thread. */
    fun dispose() {
        executor.shutdownNow()
    }
}
