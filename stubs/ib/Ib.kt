// R8's names for kotlinx.serialization built-in serializer internals, over the descriptor copy (descriptor.*).
package ib

import descriptor.Descriptor
import descriptor.DescriptorBuilder
import descriptor.GeneratedDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind

/** A plugin-generated class descriptor. */
typealias b1_2 = Descriptor

/** The String serializer; [b] is its descriptor. */
object n1_2 {
    val b: Descriptor = GeneratedDescriptor("kotlin.String", PrimitiveKind.STRING, 0, null, DescriptorBuilder("kotlin.String"))
}

/** The Triple serializer: one element serializer each for first, second and third. */
class o1_2(val a_4: Part, val b: Part, val c: Part) {
    class Part(val descriptor: Descriptor)
}
