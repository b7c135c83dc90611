// Stands in for kotlinx.coroutines internals the copied app.concurrent code names without a package (ThreadState, the undelivered-element call).
package app.concurrent

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** Saved thread-context values of one coroutine context, in element order. */
class ThreadContextState(val value: CoroutineContext, size: Int) {
    val elements = arrayOfNulls<Any?>(size)
    val contexts = arrayOfNulls<ThreadContextElement<*>?>(size)
    var index = 0
}

/** Hands [element] to [handler]; a failure is returned wrapped, or added to [undelivered]. */
fun updateUndeliveredElement(handler: (Any?) -> Unit, element: Any?, undelivered: Throwable?): Throwable? {
    try {
        handler(element)
    } catch (e: Throwable) {
        if (undelivered != null && undelivered.cause !== e) {
            undelivered.addSuppressed(e)
        } else {
            return RuntimeException("Exception in undelivered element handler for $element", e)
        }
    }
    return undelivered
}
