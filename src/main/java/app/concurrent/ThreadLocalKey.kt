package app.concurrent

import kotlin.coroutines.CoroutineContext

/**
 * Key for [ThreadLocal] instance in the coroutine context.
 */
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<CoroutineContext.Element>
