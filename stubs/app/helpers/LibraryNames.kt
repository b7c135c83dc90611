// Stands in for Guava's indexed list iterator, which R8-copied code in app.helpers uses.
package app.helpers

import immutable.FrozenList

/** Guava's indexed list iterator over an immutable list, starting at [index]. */
class FrozenListHolder(val list: FrozenList<*>, var index: Int) : Iterator<Any?> {
    override fun hasNext(): Boolean = index < list.size

    override fun next(): Any? = if (hasNext()) list[index++] else throw NoSuchElementException()
}
