// Stands in for kotlinx.serialization internals (built-in table, type-argument lookup) through its public API.
package serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass
import kotlin.reflect.KType

typealias Serializer = KSerializer<*>

/** kind 0: ArrayList, 1: HashSet, 2: LinkedHashSet. */
fun CollectionSerializer(element: KSerializer<Any?>, kind: Int): KSerializer<*> =
    if (kind == 0) ListSerializer(element) else SetSerializer(element)

/** kind 0: HashMap, 1: LinkedHashMap. */
fun MapCollectionSerializer(key: KSerializer<Any?>, value: KSerializer<Any?>, kind: Int): KSerializer<*> =
    MapSerializer(key, value)

/** kind 0: Map.Entry, 1: Pair. */
fun EntrySerializer(key: KSerializer<Any?>, value: KSerializer<Any?>, kind: Int): KSerializer<*> =
    if (kind == 0) MapEntrySerializer(key, value) else PairSerializer(key, value)

fun TripleValueSerializer(a: KSerializer<Any?>, b: KSerializer<Any?>, c: KSerializer<Any?>): KSerializer<*> =
    TripleSerializer(a, b, c)

/**
 * This holds only these ten classes, far fewer than the library's built-in table, which also
 * covers arrays and unsigned types.
 */
val builtinSerializers: Map<KClass<*>, KSerializer<*>> = mapOf(
    String::class to String.serializer(), Char::class to Char.serializer(),
    Double::class to Double.serializer(), Float::class to Float.serializer(),
    Long::class to Long.serializer(), Int::class to Int.serializer(),
    Short::class to Short.serializer(), Byte::class to Byte.serializer(),
    Boolean::class to Boolean.serializer(), Unit::class to Unit.serializer(),
)

fun classOfType(type: KType): KClass<*> =
    type.classifier as? KClass<*> ?: throw IllegalArgumentException("Only KClass supported as classifier, got ${type.classifier}")

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun compiledSerializerOrNull(kClass: KClass<*>): KSerializer<*>? = (kClass as KClass<Any>).serializerOrNull()

fun reportNotRegistered(kClass: KClass<*>): Nothing =
    throw SerializationException("Serializer for class '${kClass.simpleName}' is not found.")

fun serializerForTypeArgs(kClass: KClass<*>, vararg args: KSerializer<*>): KSerializer<*>? =
    try {
        serializer(kClass, args.asList(), false)
    } catch (e: SerializationException) {
        null
    }
