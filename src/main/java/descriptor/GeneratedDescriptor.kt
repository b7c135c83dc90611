/*
 * Freezes a builder's element names, descriptors, annotations and optionality into parallel arrays
 * indexed by element position. It also builds a name set and a name-to-position map for lookups.
 * Equality compares the name, the type parameters, the count, and each child's name and kind. The
 * hash uses the name alone and is computed once, on first use.
 */
package descriptor

import kotlinx.serialization.descriptors.SerialKind
import support.NameSetProvider
import support.toDescriptorArray

class GeneratedDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<Descriptor>?,
    builder: DescriptorBuilder
) : Descriptor, NameSetProvider {
    override val elementNameSet: Set<String> = builder.elementNames.toHashSet()

    val elementNames: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<Descriptor> = toDescriptorArray(builder.elementDescriptors)
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptionality.toBooleanArray()

    // element name -> position
    val indices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()

    override fun isNullable(): Boolean = false

    override fun getElementName(index: Int): String = elementNames[index]
    override fun getElementDescriptor(index: Int): Descriptor = elementDescriptors[index]
    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    val typeParameterDescriptors: Array<Descriptor> = toDescriptorArray(typeParameters)
    val hashCodeLazy: Lazy<Int> = lazy { serialName.hashCode() }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedDescriptor) return false
        if (serialName != other.serialName) return false
        // Element names, annotations and optionality are not compared. Equal descriptors always
        // share serialName, so the name-only hash stays consistent with equals.
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors))
            return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index)
                    .serialName ||
                elementDescriptors[index].kind != other.getElementDescriptor(index).kind
            ) return false
        }
        return true
    }

    override fun toString(): String {
        val tmp = 0 until elementsCount
        // For serialName Point with elements x and y whose descriptors are named Int, this gives
        // "Point(x: Int, y: Int)".
        return tmp.joinToString(", ", "$serialName(", ")") { i ->
            getElementName(i) + ": " + getElementDescriptor(i).serialName
        }
    }
}
