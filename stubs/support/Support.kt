// Stands in for kotlinx.serialization descriptor internals (CachedNames, compactArray, a descriptor's names array).
package support

import descriptor.Descriptor

interface NameSetProvider {
    val elementNameSet: Set<String>
}

fun toDescriptorArray(list: List<Descriptor>?): Array<Descriptor> =
    if (list.isNullOrEmpty()) emptyArray() else list.toTypedArray()

/** The element names of a generated descriptor. */
class NamedEnumList(val elements: Array<*>) {
    val elementsCount: Int get() = elements.size
}
