// R8's name for kotlin.coroutines.Continuation as decompiled coroutine bodies pass it (untyped, may be null).
package w9

typealias Continuation = kotlin.coroutines.Continuation<Any?>?
