// Stands in for kotlinx.coroutines' ChannelFlow.collectToFun lambda under its R8 name.
package app.tasks

import kotlinx.coroutines.channels.ProducerScope

class o_2(val flow: wa.d, val completion: Any?, val kind: Int) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) = flow.collectTo(scope)
}
