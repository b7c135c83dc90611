// R8's name for kotlin.jvm.functions.Function1 (one argument, untyped).
package ga

typealias Function1 = (Any?) -> Any?
