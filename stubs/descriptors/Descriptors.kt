// Other R8 names of the kotlinx.serialization descriptor copy (descriptor.*) and of PolymorphicKind.OPEN.
package descriptors

import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialKind

typealias Descriptor = descriptor.Descriptor
typealias ContextualDescriptor = descriptor.ContextDescriptor
typealias DescriptorImpl = descriptor.GeneratedDescriptor

object PolymorphicKinds {
    val OPEN: SerialKind = PolymorphicKind.OPEN
}
