package model

/** The app's sections; the name is what the sections table and launcher intents store. */
enum class RecommendationType {
    JUNK,
    DEVICE_INFO,
    SENSORS_CALIBRATION,
    APP_MONITORING,
    ANTIVIRUS,
    DEVICE_MEMORY,
    FILE_MANGER,
    BATTERY_INFO,
    WIFI_INFO,
    ABOUT,
}
