// Stands in for kotlinx.serialization's enum serializer internals and OMID's ordinal switch map under R8 names.
package enums

/** An enum serializer's values. */
class EnumHolder<T : Enum<*>>(val values: Array<T>)

/** An enum descriptor: the serial name and the entry names in order. */
class EnumListBuilder(val serialName: String, size: Int) {
    val names = ArrayList<String>(size)

    fun add(name: String) {
        names.add(name)
    }
}

object EnumOrdinal {
    /** The ordinal of an enum value; a plain number is taken as the ordinal itself. */
    fun of(value: Any): Int = if (value is Enum<*>) value.ordinal else value as Int
}
