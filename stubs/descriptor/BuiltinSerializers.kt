// Stands in for kotlinx.serialization's built-in String and Triple serializers over the descriptor copy (descriptor.*).
package descriptor

import kotlinx.serialization.descriptors.PrimitiveKind

/** The String serializer. */
object StringSerializer {
    val descriptor: Descriptor = GeneratedDescriptor("kotlin.String", PrimitiveKind.STRING, 0, null, DescriptorBuilder("kotlin.String"))
}

/** The Triple serializer: one element serializer each for first, second and third. */
class TripleSerializer(val aSerializer: Part, val bSerializer: Part, val cSerializer: Part) {
    class Part(val descriptor: Descriptor)
}
