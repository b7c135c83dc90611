// Stands in for library types that R8-copied code in app.helpers and descriptor names without a package.
package app.helpers

import immutable.FrozenList

/** kotlinx.serialization's SerialKind (served). */
typealias DescriptorKind = kotlinx.serialization.descriptors.SerialKind

/** Guava's indexed list iterator over an immutable list, starting at [index]. */
class FrozenListHolder(val list: FrozenList<*>, var index: Int) : Iterator<Any?> {
    override fun hasNext(): Boolean = index < list.size

    override fun next(): Any? = if (hasNext()) list[index++] else throw NoSuchElementException()
}
