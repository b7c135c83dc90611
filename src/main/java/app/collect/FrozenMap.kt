package app.collect

/** A map that cannot change once built (FrozenMapBuilder builds it). */
class FrozenMap(entries: Map<String, Any?>) : Map<String, Any?> by entries {
    companion object {
        @JvmField
        val EMPTY = FrozenMap(emptyMap())
    }
}
