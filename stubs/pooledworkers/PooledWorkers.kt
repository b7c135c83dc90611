// Stands in for an RxJava-style pooled worker and its evictor thread factory (RxJava is not served).
package pooledworkers

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import workergroups.GroupWorker

class PooledWorker : GroupWorker()

object PooledWorkerThreads {
    @JvmField
    val evictorFactory: ThreadFactory = Executors.defaultThreadFactory()
}
