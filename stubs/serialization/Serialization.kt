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
class FactorySerializerProvider(val provider: (List<KSerializer<*>>) -> KSerializer<*>) {
    fun invoke(typeArguments: List<KSerializer<*>>): KSerializer<*> = provider(typeArguments)
}

/** A contextual serializer that ignores type arguments. */
class FixedSerializerProvider(val serializer: KSerializer<*>) {
    fun invoke(typeArguments: List<KSerializer<*>>): KSerializer<*> = serializer
}

/** Collects what a module builder was given; [allowOverwrite] false keeps an earlier entry. */
class SerializerRegistry {
    val contextual = HashMap<KClass<*>, Any>()
    val subclasses = HashMap<KClass<*>, HashMap<KClass<*>, KSerializer<*>>>()
    val defaultSerializers = HashMap<KClass<*>, ResultCallback>()
    val defaultDeserializers = HashMap<KClass<*>, ResultCallback>()

    fun addContextual(kClass: KClass<*>, provider: Any, allowOverwrite: Boolean) {
        if (allowOverwrite || kClass !in contextual) contextual[kClass] = provider
    }

    fun addSubclass(base: KClass<*>, actual: KClass<*>, serializer: KSerializer<*>, allowOverwrite: Boolean) {
        val map = subclasses.getOrPut(base) { HashMap() }
        if (allowOverwrite || actual !in map) map[actual] = serializer
    }

    fun addDefaultSerializer(base: KClass<*>, provider: ResultCallback, allowOverwrite: Boolean) {
        if (allowOverwrite || base !in defaultSerializers) defaultSerializers[base] = provider
    }

    fun addDefaultDeserializer(base: KClass<*>, provider: ResultCallback, allowOverwrite: Boolean) {
        if (allowOverwrite || base !in defaultDeserializers) defaultDeserializers[base] = provider
    }
}
