// R8's name for kotlinx.serialization's PolymorphicSerializer (served).
package eb

typealias d = kotlinx.serialization.PolymorphicSerializer<*>
