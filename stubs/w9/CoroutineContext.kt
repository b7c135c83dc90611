// R8's name for kotlin.coroutines.CoroutineContext.
package w9

typealias CoroutineContext = kotlin.coroutines.CoroutineContext
