package com.utils.antivirustoolkit.ui.apps_monitoring

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import apps.AppInfo
import apps.AppsLoadedListener
import model.AppUsage

/**
 * The apps-monitoring state, kept by the activity so a scan's result outlives the screen: the
 * scanned apps, the rows shown after the permission filter and the sort order
 * (`appsWithStats`), and those rows narrowed by the search text (`searchResults`).
 */
class AppsMonitoringViewModel(application: Application) : AndroidViewModel(application) {
    val apps = ArrayList<AppInfo>()
    val appsWithStats = MutableLiveData<List<AppUsage>>()
    val searchResults = MutableLiveData<List<AppUsage>>()

    /** 0 by usage, 1 by traffic, 2 by name. */
    var sortOrder = 0
    /** Permission keys an app must have granted to be shown. */
    val filters = mutableSetOf<String>()
    var query = ""
    var listener: AppsLoadedListener? = null

    private var rows: List<AppUsage> = emptyList()

    class Snapshot(val apps: ArrayList<AppUsage>)

    /** Every scanned app as a row, in the current sort order. */
    fun snapshot() = Snapshot(ArrayList(sorted(rows)))

    /** The scan's inputs; `listener` hears when it has filled the list. */
    fun suspend_getApps() = AppsLoader(getApplication(), listener, apps) {
        rows = apps.map { AppUsage(it, it.usageTime, (it.internet["rx"] ?: 0L) + (it.internet["tx"] ?: 0L)) }
        apply()
    }

    /** Posts the rows that pass the filter, sorted, and those narrowed by the search text. */
    fun apply() {
        val shown = sorted(rows.filter { row -> filters.all { row.info.permissions[it] == true } })
        appsWithStats.postValue(shown)
        searchResults.postValue(shown.filter { it.info.name.contains(query, ignoreCase = true) })
    }

    private fun sorted(list: List<AppUsage>) = when (sortOrder) {
        0 -> list.sortedByDescending { it.usageTime }
        1 -> list.sortedByDescending { it.dataBytes }
        else -> list.sortedBy { it.info.name.lowercase() }
    }
}
