// Stands in for kotlinx.serialization's SerialDescriptor and ClassSerialDescriptorBuilder as the R8-copied descriptor code declares them.
package descriptor

import kotlinx.serialization.descriptors.SerialKind

/**
 * Unlike SerialDescriptor, this declares no getElementIndex or annotation members, and isNullable
 * is a function with no default of false.
 */
interface Descriptor {
    val serialName: String
    val kind: SerialKind
    val elementsCount: Int
    fun getElementName(index: Int): String
    fun isElementOptional(index: Int): Boolean
    fun getElementDescriptor(index: Int): Descriptor
    fun isNullable(): Boolean
}

/** Collects a class descriptor's elements, in order. */
class DescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
    val elementDescriptors = ArrayList<Descriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptionality = ArrayList<Boolean>()

    fun element(name: String, descriptor: Descriptor, annotations: List<Annotation> = emptyList(), isOptional: Boolean = false) {
        require(name !in elementNames) { "Element with name '$name' is already registered in $serialName" }
        elementNames.add(name)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionality.add(isOptional)
    }
}
