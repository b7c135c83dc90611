// R8's names for kotlin.Result's failure box (internal to the stdlib) and its exceptionOrNull.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package s9

internal typealias g = Result.Failure

object h_2 {
    /** The exception a raw result value carries, or null. */
    @JvmStatic
    fun a(value: Any?): Throwable? = (value as? Result.Failure)?.exception
}
