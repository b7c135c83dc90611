// R8's name for kotlinx.coroutines.flow.Flow (untyped).
package wa

typealias Flow = kotlinx.coroutines.flow.Flow<*>
