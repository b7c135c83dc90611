// R8's names for kotlinx.coroutines.channels types; Closed is internal there, ProducerCoroutine private (a stand-in here).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package va

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

typealias BufferOverflow = kotlinx.coroutines.channels.BufferOverflow
typealias Channel = kotlinx.coroutines.channels.Channel<Any?>
typealias SendChannel = kotlinx.coroutines.channels.SendChannel<Any?>
typealias ChannelResult = kotlinx.coroutines.channels.ChannelResult<Any?>
internal typealias Closed = kotlinx.coroutines.channels.ChannelResult.Closed

/** A producer coroutine: [start] runs the block in [context], sending into [channel], which it then closes. */
class ProducerCoroutine(private val context: CoroutineContext, private val channel: Channel) :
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
