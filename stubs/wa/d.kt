// Stands in for kotlinx.coroutines' internal ChannelFlow under its R8 name: context, capacity, overflow and a kind.
package wa

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext

abstract class d(
    @JvmField val a: CoroutineContext,
    @JvmField val b: Int,
    @JvmField val c: BufferOverflow,
    @JvmField val d_2: Int,
) {
    /** Sends this flow's values into [scope]. */
    abstract suspend fun collectTo(scope: ProducerScope<Any?>)
}
