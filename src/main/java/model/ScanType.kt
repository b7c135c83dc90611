package model

/** What the progress screen loads before it opens a section (its `type` argument). */
enum class ScanType {
    JUNK_SCAN,
    JUNK_CLEAN,
    DEVICE_INFO,
    APP_MONITORING,
    DEVICE_MEMORY,
    FILE_MANGER,
    BATTERY_INFO,
    WIFI_INFO,
}
