// Stands in for kotlinx.coroutines' ChannelFlow.collectToFun lambda.
package flows

import kotlinx.coroutines.channels.ProducerScope

/**
 * The completion and kind are kept but unused; invoke only calls collectTo, as ChannelFlow's
 * collectToFun lambda does.
 */
class CollectToBlock(val flow: ChannelFlow, val completion: Any?, val kind: Int) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) = flow.collectTo(scope)
}
