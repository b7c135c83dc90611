package app.concurrent

import kotlin.coroutines.CoroutineContext
import ta.a0_2

/**
 * Cancellation callback that hands an undelivered [element] to [handler] and reports
 * a failure of that handler in [context].
 */
class UndeliveredHandler(
    val handler: (Any?) -> Unit,
    val element: Any?,
    val context: CoroutineContext
) : (Throwable) -> Unit
{
    override fun invoke(origin: Throwable)
    {
        // The cancellation cause is not used; only a non-null result of handling the element is
        // passed to a0_2.p with context.
        updateUndeliveredElement(handler, element, null)?.let()
        {
            a0_2.p(it, context)
        }
    }
}
