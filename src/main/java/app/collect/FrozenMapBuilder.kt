package app.collect

/** Collects entries in order and freezes them into a FrozenMap; a key may be put only once. */
class FrozenMapBuilder(expectedSize: Int) {
    private val entries = LinkedHashMap<String, Any?>(expectedSize)

    fun put(key: String, value: Any?): FrozenMapBuilder {
        require(!entries.containsKey(key)) { "Multiple entries with same key: $key" }
        entries[key] = value
        return this
    }

    fun build(): FrozenMap = FrozenMap(LinkedHashMap(entries))
}
