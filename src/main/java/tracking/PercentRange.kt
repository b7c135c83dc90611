package tracking

/**
 * Used-storage buckets (percent, from [lowerBound] to lowerBound + 10) reported once to Adjust.
 * The tokens are placeholders named after their bucket.
 */
enum class PercentRange(val lowerBound: Int) {
    RANGE_0_10(0),
    RANGE_10_20(10),
    RANGE_20_30(20),
    RANGE_30_40(30),
    RANGE_40_50(40),
    RANGE_50_60(50),
    RANGE_60_70(60),
    RANGE_70_80(70),
    RANGE_80_90(80),
    RANGE_90_100(90);

    val token: String get() = "used_${lowerBound}_${lowerBound + 10}"
}
