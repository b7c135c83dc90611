package tracking

/**
 * Total-storage buckets (GB) reported once to Adjust. The real event tokens are not in the
 * code base; each token here is a placeholder named after its bucket.
 */
enum class SizeRange(val token: String) {
    RANGE_0_5("size_0_5"),
    RANGE_5_10("size_5_10"),
    RANGE_10_16("size_10_16"),
    RANGE_16_32("size_16_32"),
    RANGE_32_64("size_32_64"),
    RANGE_64_100("size_64_100"),
    RANGE_100_256("size_100_256"),
    RANGE_256_512("size_256_512"),
}
