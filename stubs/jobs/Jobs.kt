// Stands in for kotlinx.coroutines job/dispatcher internals under R8 names.
package jobs

import jobevents.JobEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

class JobNode

/** Keeps the nodes and events attached to a job. */
class JobController {
    val nodes = ArrayList<JobNode>()
    val events = ArrayList<JobEvent>()

    fun attachNode(node: JobNode) {
        nodes.add(node)
    }

    fun attachEvent(event: JobEvent) {
        events.add(event)
    }
}

/** A coroutine dispatcher. */
abstract class CoroutineLauncher : CoroutineDispatcher()

object JobErrors {
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handle(error: Throwable, context: CoroutineContext) = handleCoroutineException(context, error)
}
