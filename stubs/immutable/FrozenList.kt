// Stands in for Guava's ImmutableList family (Guava is not served): unmodifiable list copies.
package immutable

open class FrozenList<E>(items: Collection<E>) : AbstractList<E>() {
    private val items: List<E> = ArrayList(items)

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    companion object {
        /**
         * Unlike Guava's copyOf, this accepts null elements and copies even a list that is already
         * frozen.
         */
        fun <E> copyOf(items: Collection<E>): FrozenList<E> = FrozenList(items)

        fun <E> of(item: E): FrozenList<E> = FrozenList(listOf(item))
    }
}

class ArrayFrozenList<E>(items: Collection<E>) : FrozenList<E>(items) {
    companion object {
        val EMPTY = ArrayFrozenList<Any?>(emptyList())
    }
}

class FrozenListBuilder<E>(capacity: Int) {
    private val items = ArrayList<E>(capacity)

    fun add(item: E): FrozenListBuilder<E> = apply { items.add(item) }

    fun build(): FrozenList<E> = FrozenList(items)
}
