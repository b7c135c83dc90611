// Stands in for kotlinx.coroutines' internal ChannelFlow: context, capacity, overflow and a kind.
package flows

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext

abstract class ChannelFlow(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
    @JvmField val kind: Int,
) {
    /** Sends this flow's values into [scope]. */
    abstract suspend fun collectTo(scope: ProducerScope<Any?>)
}
