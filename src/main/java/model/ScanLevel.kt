package model

/** The antivirus home's risk level, from the days since the last scan (HIGHT is the given spelling). */
enum class ScanLevel {
    LOW,
    MEDIUM,
    HIGHT,
}
