package storage

/** The figures of the device storage that the storage-stats task collects (as text). */
enum class StorageStat {
    FREE,
    TOTAL,
    TOTAL_BYTES,
    USED,
    PERCENTAGE,
}
