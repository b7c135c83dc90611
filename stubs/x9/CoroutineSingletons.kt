// R8's name for kotlin.coroutines.intrinsics.CoroutineSingletons: the marker a suspended call returns.
package x9

object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
