// R8's name for kotlin.coroutines.jvm.internal.SuspendLambda, the base of compiled suspend lambdas.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package y9

internal typealias SuspendLambda = kotlin.coroutines.jvm.internal.SuspendLambda
