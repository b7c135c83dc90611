package model

import apps.AppInfo

/** An app row of the apps-monitoring list: the app, its foreground time today and its traffic today. */
data class AppUsage(val info: AppInfo, val usageTime: Long, val dataBytes: Long)
