// Bridges a hand-resumed coroutine body (SensorStateCollector 9) to kotlinx.coroutines' suspending SendChannel.send.
package app.sensor.monitor

import kotlinx.coroutines.channels.SendChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Sends [element]; returns the suspension marker if the send suspended, [continuation] resumes when it ends. */
fun SendChannel<Any?>.send(element: Any?, continuation: Continuation<Any?>): Any? {
    val body: suspend () -> Unit = { send(element) }
    return body.startCoroutineUninterceptedOrReturn(continuation)
}
