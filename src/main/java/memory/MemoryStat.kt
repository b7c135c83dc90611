package memory

/** One memory figure of the device, in bytes: `name` is "RAM" or "STORAGE". */
data class MemoryStat(val name: String, val used: Long, val total: Long)
