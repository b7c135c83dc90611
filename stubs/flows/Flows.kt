// R8's names for kotlinx.coroutines.flow: a Flow, the flow { } builder and flowOn.
package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

typealias DataFlow = Flow<Any?>

/** A cold flow that runs [block] on each collection (flow { }). */
fun BlockFlow(block: suspend (FlowCollector<Any?>) -> Unit): DataFlow = flow { block(this) }

object FlowOperators {
    /** flowOn: runs the upstream of [flow] in [context]. */
    fun onDispatcher(flow: DataFlow, context: CoroutineContext): DataFlow = flow.flowOn(context)
}
