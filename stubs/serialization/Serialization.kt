// Stands in for kotlinx.serialization module-building internals (SerializersModuleCollector, builder, contextual providers).
package serialization

import app.callbacks.PredicateFactory
import callbacks.ResultCallback
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

typealias Serializer<T> = KSerializer<T>

interface SerializerCollector {
    fun registerKClassSerializer(kClass: KClass<*>, serialFactory: PredicateFactory)
    fun registerSerializer(kClass: KClass<*>, serializer: serializers.Serializer)
    fun replaceHandler(base: KClass<*>, actual: KClass<*>, deserializer: serializers.Serializer)
    fun addHandler(baseClass: KClass<*>, deserializerProvider: ResultCallback)
    fun removeHandler(base: KClass<*>, deserializerProvider: ResultCallback)
}

/** A contextual serializer built from the type-argument serializers. */
class FactorySerializerProvider(val provider: (List<KSerializer<*>>) -> KSerializer<*>)

/** A contextual serializer that ignores type arguments. */
class FixedSerializerProvider(val serializer: KSerializer<*>)

/** Takes what a module builder is given; nothing in the app builds a module from it or reads it back. */
class SerializerRegistry {
    fun addContextual(kClass: KClass<*>, provider: Any, allowOverwrite: Boolean) {}

    fun addSubclass(base: KClass<*>, actual: KClass<*>, serializer: KSerializer<*>, allowOverwrite: Boolean) {}

    fun addDefaultSerializer(base: KClass<*>, provider: ResultCallback, allowOverwrite: Boolean) {}

    fun addDefaultDeserializer(base: KClass<*>, provider: ResultCallback, allowOverwrite: Boolean) {}
}
