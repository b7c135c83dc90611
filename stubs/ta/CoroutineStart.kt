// R8's name for kotlinx.coroutines.CoroutineStart.
package ta

typealias CoroutineStart = kotlinx.coroutines.CoroutineStart
