// R8's name for kotlin.jvm.functions.Function2 (two arguments, untyped), as coroutine bodies implement it.
package ga

typealias Function2 = kotlin.jvm.functions.Function2<Any?, Any?, Any?>
