// Stands in for kotlinx.coroutines' internal resumeCancellableWith (an intercepted continuation dispatches itself).
package dispatch

import kotlin.coroutines.Continuation

fun <T> resumeCancellable(value: T, continuation: Continuation<T>) {
    continuation.resumeWith(Result.success(value))
}
