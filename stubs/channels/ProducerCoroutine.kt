// Stands in for kotlinx.coroutines.channels' ProducerCoroutine, which is internal there.
package channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** A producer coroutine: [start] runs the block in [context], sending into [channel], which it then closes. */
class ProducerCoroutine(private val context: CoroutineContext, private val channel: Channel<Any?>) :
    ReceiveChannel<Any?> by channel {
    fun start(start: kotlinx.coroutines.CoroutineStart, receiver: ProducerCoroutine, block: suspend (ProducerScope<Any?>) -> Unit) {
        CoroutineScope(context).launch(start = start) {
            val scope = object : ProducerScope<Any?>, CoroutineScope by this, kotlinx.coroutines.channels.SendChannel<Any?> by receiver.channel {
                override val channel get() = receiver.channel
            }
            try {
                block(scope)
                receiver.channel.close()
            } catch (e: Throwable) {
                receiver.channel.close(e)
            }
        }
    }
}
