package app.sensor.monitor

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a repository write flow and drops what it emits: collecting only runs the write.
 */
object SensorUpdateCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}

/**
 * Collects this flow from a hand-resumed coroutine body (SensorStateCollector): returns the
 * suspension marker if the collection suspended, in which case [continuation] is resumed when it
 * ends.
 */
@Suppress("UNCHECKED_CAST")
fun Flow<*>.collect(collector: FlowCollector<*>, continuation: Continuation<Any?>): Any? {
    val flow = this as Flow<Any?>
    val body: suspend () -> Unit = { flow.collect(collector as FlowCollector<Any?>) }
    return body.startCoroutineUninterceptedOrReturn(continuation)
}
