// R8's holder of kotlinx.coroutines.flow.FlowKt's operators.
package wa

import kotlinx.coroutines.flow.emitAll
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object i0_2 {
    /** emitAll of [channel] into [collector] (cancelling it after when [consume]), from a hand-resumed body. */
    @JvmStatic
    fun j(
        collector: kotlinx.coroutines.flow.FlowCollector<Any?>,
        channel: kotlinx.coroutines.channels.ReceiveChannel<Any?>,
        consume: Boolean,
        continuation: kotlin.coroutines.Continuation<Any?>,
    ): Any? {
        val body: suspend () -> Unit = {
            if (consume) collector.emitAll(channel) else for (e in channel) collector.emit(e)
        }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }
}
