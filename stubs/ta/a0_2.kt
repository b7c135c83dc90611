// R8's holder of kotlinx.coroutines' context helpers (handleCoroutineException, CoroutineScope.newCoroutineContext).
package ta

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext

object a0_2 {
    /** handleCoroutineException, arguments in R8's order. */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun p(exception: Throwable, context: CoroutineContext) = handleCoroutineException(context, exception)

    /** The context a coroutine started in [scope] with [context] runs in. */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun s(scope: CoroutineScope, context: CoroutineContext): CoroutineContext = scope.newCoroutineContext(context)
}
