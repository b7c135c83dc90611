// R8's name for kotlinx.coroutines.CoroutineScope.
package ta

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
