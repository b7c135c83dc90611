// R8's names for the kotlinx.serialization descriptor copy (descriptor.*) and two served SerialKinds.
package gb

import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

typealias a_2 = descriptor.DescriptorBuilder
typealias f_2 = descriptor.Descriptor
typealias g = descriptor.GeneratedDescriptor

object c {
    /** SerialKind.CONTEXTUAL */
    val e: SerialKind = SerialKind.CONTEXTUAL
}

object j_2 {
    /** StructureKind.CLASS */
    val d: SerialKind = StructureKind.CLASS
}
