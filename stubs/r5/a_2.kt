// R8's holder of kotlin.ResultKt's published helpers (throwOnFailure, createFailure) for decompiled coroutine bodies.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r5

object a_2 {
    /** throwOnFailure: a raw resume value that is a failure rethrows its exception. */
    @JvmStatic
    fun w(value: Any?) {
        if (value is Result.Failure) throw value.exception
    }

    /** createFailure: the raw resume value that carries [exception]. */
    @JvmStatic
    fun f(exception: Throwable): Any = createFailure(exception)
}
