// Stands in for kotlinx.serialization's buildSerialDescriptor, over the descriptor copy (descriptor.*).
package builders

import descriptor.Descriptor
import descriptor.DescriptorBuilder
import descriptor.GeneratedDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * Checks the name and kind, runs the action on a new builder, then wraps its element count.
 */
object DescriptorBuilders {
    fun build(serialName: String, kind: SerialKind, typeParameters: Array<Descriptor>, action: (DescriptorBuilder) -> Any?): GeneratedDescriptor {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val builder = DescriptorBuilder(serialName)
        action(builder)
        return GeneratedDescriptor(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }
}
