/*
 * Walks the elements of several kinds of source behind one Iterator, with an integer kind choosing
 * how the source is read. Descriptors and enum name lists count index down from their element
 * count. Object arrays, primitive arrays and any other list count up from zero. Primitive arrays
 * yield unsigned boxed values. Kind and source are fixed at construction, and only index moves as
 * next is called.
 */
package descriptor

import support.NamedEnumList

open class ElementIterator : Iterator<Any?> {
    val kind: Int
    val source: Any
    var index: Int

    /**
     * Starts at 0, which suits only the ascending kinds; descriptors and enum lists need their own
     * constructors, which start at the element count.
     */
    constructor(source: Any, kind: Int) : super() {
        this.kind = kind
        this.source = source
        index = 0
    }

    constructor(array: Array<*>) : super() {
        kind = KIND_ARRAY
        source = array
        index = 0
    }

    // counts down from the number of elements
    constructor(descriptor: Descriptor) : super() {
        kind = KIND_DESCRIPTOR
        source = descriptor
        index = descriptor.elementsCount
    }

    constructor(names: NamedEnumList) : super() {
        kind = KIND_ENUM
        source = names
        index = names.elementsCount
    }

    /**
     * Descending kinds finish when index reaches 0, and ascending kinds finish when it reaches the
     * source size. Any unlisted kind is read as an AbstractList.
     */
    override fun hasNext(): Boolean {
        return when (kind) {
            KIND_DESCRIPTOR -> index > 0
            KIND_ENUM -> index > 0
            KIND_ARRAY -> index < (source as Array<*>).size
            KIND_BYTE -> index < (source as ByteArray).size
            KIND_INT -> index < (source as IntArray).size
            KIND_LONG -> index < (source as LongArray).size
            KIND_SHORT -> index < (source as ShortArray).size
            else -> index < (source as AbstractList<*>).size
        }
    }

    override fun next(): Any? {
        when (kind) {
            KIND_DESCRIPTOR -> {
                val descriptor = source as Descriptor
                // The position is the count minus index before the decrement: for 3 elements, the
                // calls read 0, 1 and 2 and leave index at 0.
                return descriptor.getElementDescriptor(descriptor.elementsCount - index--)
            }
            KIND_ENUM -> {
                val names = source as NamedEnumList
                val position = names.elementsCount - index--
                return names.elements[position]
            }
            KIND_ARRAY -> {
                try {
                    // The postfix increment happens before the access fails, so the catch undoes
                    // it and a failed call leaves the iterator where it was.
                    return (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            KIND_BYTE -> {
                if (index < (source as ByteArray).size)
                    // The unsigned conversion keeps the bit pattern: a stored byte of -1 comes
                    // back as 255u.
                    return (source as ByteArray)[index++].toUByte()
                else
                    throw NoSuchElementException(index.toString())
            }
            KIND_INT -> {
                if (index < (source as IntArray).size)
                    return (source as IntArray)[index++].toUInt()
                else
                    throw NoSuchElementException(index.toString())
            }
            KIND_LONG -> {
                if (index < (source as LongArray).size)
                    return (source as LongArray)[index++].toULong()
                else
                    throw NoSuchElementException(index.toString())
            }
            KIND_SHORT -> {
                if (index < (source as ShortArray).size)
                    return (source as ShortArray)[index++].toUShort()
                else
                    throw NoSuchElementException(index.toString())
            }
            else -> {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                return (source as AbstractList<*>)[index++]
            }
        }
    }

    companion object {
        private const val KIND_ARRAY = 2
        private const val KIND_BYTE = 3
        internal const val KIND_DESCRIPTOR = 0
        private const val KIND_ENUM = 1
        private const val KIND_INT = 4
        private const val KIND_LONG = 5
        private const val KIND_SHORT = 6
    }
}
