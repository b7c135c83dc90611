// R8's names for kotlin.reflect.KType and kotlinx.serialization's descriptor hashCodeImpl.
package typeinfo

import descriptor.Descriptor

typealias TypeReference = kotlin.reflect.KType

object DescriptorUtils {
    /** Hash of a descriptor from its name, type parameters and its elements' names and kinds. */
    fun computeHash(descriptor: Descriptor, typeParameters: Array<Descriptor>): Int {
        val elements = (0 until descriptor.elementsCount).map { descriptor.getElementDescriptor(it) }
        var result = descriptor.serialName.hashCode()
        result = 31 * result + typeParameters.contentHashCode()
        result = 31 * result + elements.fold(1) { h, e -> 31 * h + e.serialName.hashCode() }
        result = 31 * result + elements.fold(1) { h, e -> 31 * h + e.kind.hashCode() }
        return result
    }
}
