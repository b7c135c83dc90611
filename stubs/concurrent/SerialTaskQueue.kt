// Stands in for kotlinx.coroutines' internal LimitedDispatcher: a task queue run by [launcher].
package concurrent

import jobs.CoroutineLauncher
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext

class SerialTaskQueue(@JvmField val launcher: CoroutineLauncher) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    fun pollTask(): Runnable? = queue.poll()
}
