package app.concurrent

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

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
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(origin: Throwable)
    {
        // The cancellation cause is not used; only a non-null result of handling the element is
        // passed to handleCoroutineException with context.
        updateUndeliveredElement(handler, element, null)?.let()
        {
            handleCoroutineException(context, it)
        }
    }
}
