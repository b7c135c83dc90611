// R8's names for kotlinx.coroutines' Deferred and its coroutine (DeferredCoroutine, internal): [v] awaits the result.
package ta

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi

typealias l_2 = Deferred<Any?>

@OptIn(InternalCoroutinesApi::class)
class m_2(private val deferred: Deferred<Any?>) : Deferred<Any?> by deferred {
    suspend fun v(): Any? = deferred.await()
}
