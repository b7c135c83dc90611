// R8's name for kotlinx.coroutines.flow.FlowCollector (untyped).
package wa

typealias FlowCollector = kotlinx.coroutines.flow.FlowCollector<Any?>
