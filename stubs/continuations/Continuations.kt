// Stands in for R8 names of kotlinx.coroutines types (served): the IO dispatcher and CancellableContinuation.
package continuations

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

typealias TaskContinuation = CancellableContinuation<Any?>

object BackgroundDispatchers {
    val io: CoroutineDispatcher get() = Dispatchers.IO
}
