/*
 * Makes one of four sources iterable: an enum name list, a sequence, an array, or the array held
 * by a TargetAction. An integer kind fixed at construction chooses which iterator each call
 * builds.
 */
package descriptor

import support.NamedEnumList
import dispatch.TargetAction

class IterableWrapper : Iterable<Any?> {
    val kind: Int
    val source: Any

    constructor(source: Any, kind: Int) : super() {
        this.kind = kind
        this.source = source
    }

    override fun iterator(): Iterator<Any?> {
        when (kind) {
            KIND_ENUM -> return ElementIterator(source as NamedEnumList)
            KIND_WRAPPED -> {
                val wrapped = source as Sequence<*>
                return wrapped.iterator()
            }
            KIND_ARRAY -> return (source as Array<*>).iterator()
            else -> {
                // pairs each element of the held array with its index
                val holder = source as TargetAction
                return (holder.target as Array<*>).iterator().withIndex()
            }
        }
    }

    /**
     * These kind numbers are separate from ElementIterator's: here 0 means enum, while there it is
     * 1.
     */
    companion object {
        private const val KIND_WRAPPED = 1
        private const val KIND_ARRAY = 2
        private const val KIND_ENUM = 0
    }
}
