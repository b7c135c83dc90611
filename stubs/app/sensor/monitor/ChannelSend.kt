// Bridges a hand-resumed coroutine body (SensorStateCollector 9 and 10) to kotlinx.coroutines' suspending SendChannel.send and emitAll.
package app.sensor.monitor

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Sends [element]; returns the suspension marker if the send suspended, [continuation] resumes when it ends. */
fun SendChannel<Any?>.send(element: Any?, continuation: Continuation<Any?>): Any? {
    val body: suspend () -> Unit = { send(element) }
    return body.startCoroutineUninterceptedOrReturn(continuation)
}

/** emitAll of [channel] (cancelling it after when [consume]); returns the suspension marker if it suspended. */
fun FlowCollector<Any?>.emitAll(channel: ReceiveChannel<Any?>, consume: Boolean, continuation: Continuation<Any?>): Any? {
    val body: suspend () -> Unit = {
        if (consume) emitAll(channel) else for (e in channel) emit(e)
    }
    return body.startCoroutineUninterceptedOrReturn(continuation)
}
