/*
 * Wraps a generated descriptor together with a Kotlin class and names it like "Box<User>". Every
 * element query, the kind and the count go straight to the wrapped descriptor. Two wrappers are
 * equal only when both the wrapped descriptor and the class match.
 */
package descriptor

import kotlinx.serialization.descriptors.SerialKind
import kotlin.reflect.KClass

class ContextDescriptor(val original: GeneratedDescriptor, val kClass: KClass<*>) :
    Descriptor {
    /**
     * Built once at construction. For an anonymous class, simpleName is null, so the name becomes
     * "Box<null>".
     */
    override val serialName: String = "${original.serialName}<${kClass.simpleName}>"

    override val kind: SerialKind
        get() = original.kind
    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String {
        return original.elementNames[index]
    }

    override fun isElementOptional(index: Int): Boolean {
        return original.elementOptional[index]
    }

    override fun getElementDescriptor(index: Int): Descriptor {
        return original.elementDescriptors[index]
    }

    override fun isNullable(): Boolean = false

    override fun equals(other: Any?): Boolean {
        val snapshot = other as? ContextDescriptor
        return snapshot != null && original == snapshot.original && snapshot.kClass == kClass
    }

    /**
     * Equal wrappers hold equal originals, and equal originals share a serialName, so this hash
     * stays consistent with equals.
     */
    override fun hashCode(): Int = kClass.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"
}
