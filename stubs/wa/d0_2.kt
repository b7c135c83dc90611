// R8's name for the flow { } builder of kotlinx.coroutines.flow (its SafeFlow class is internal).
package wa

import kotlinx.coroutines.flow.flow

/** A cold flow that runs [block] on each collection. */
fun d0_2(block: suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit): kotlinx.coroutines.flow.Flow<Any?> =
    flow { block(this) }
