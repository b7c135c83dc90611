// Stands in for RxJava's IoScheduler cached worker and its evictor thread factory (RxJava is not served).
package cachedworkers

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import workergroups.GroupWorker

class CachedWorker : GroupWorker()

object CachedWorkerThreads {
    @JvmField
    val evictorFactory: ThreadFactory = Executors.defaultThreadFactory()
}
