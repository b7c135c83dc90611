package com.utils.antivirustoolkit.ui.dashboard

import app.helpers.Prefs
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.helpers.DelegateWrapper
import app.sensor.monitor.SensorStateCollector
import app.tasks.loadAllSections
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.data.models.SensorModel
import core.AppRepository
import callbacks.ActionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import model.RecommendationType
import model.ScanLevel

/**
 * The dashboard's state: the sections and sensors from the database, the problem count, the
 * security state, and the saved layout (card order, widgets: SensorStateCollector variant 7).
 */
class DashboardViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    /** The repository, as SectionLoaderCoroutine names it. */
    val sectionDao: DelegateWrapper get() = repository

    private val dao = (repository.delegate as AppRepository).database.sectionDao()

    /**
     * The stored sections in the saved order, the sections' own order where none is saved (a re-saved
     * row would otherwise move); ABOUT is left out, the list builder always adds it last.
     */
    val sections: LiveData<List<AppSectionModel>> = dao.observeAll().map { list ->
        list.filter { it.name != RecommendationType.ABOUT.name }
            .sortedWith(compareBy({ it.position }, { RecommendationType.entries.indexOfFirst { type -> type.name == it.name } }))
    }
    val sensors: LiveData<List<SensorModel>> = repository.observeSensors()

    val problemsCount = MutableLiveData(0)
    val securityState = MutableLiveData(ScanLevel.LOW)

    /** The card order and the names of the widget sections that [saveLayout] stores. */
    val uiItems = MutableLiveData<List<AppSectionModel>>()
    val widgetIds = MutableLiveData<List<String>>()

    init {
        viewModelScope.launch { ActionDispatcher(9, this@DashboardViewModel, context).invoke(dao.getAll()) }
    }

    /** Stores the stored problems: the sections get count 1, the sensors are marked not working. */
    suspend fun updateProblems(problems: List<String>, sensorProblems: List<String>) {
        for (name in problems) repository.loadSectionFlow(AppSectionModel(name, 1, 0L, 0L)).collect()
        // The table's rows, not [sensors]: that LiveData may not have loaded yet.
        (repository.delegate as AppRepository).database.sensorDao().getAll().filter { it.name in sensorProblems }.forEach {
            it.isWorking = false
            repository.updateSensor(it).collect()
        }
    }

    /** Low with no problem, medium with one or two, high with more (sections with problems, JUNK aside as in the count, and broken sensors). */
    fun calculateSecurityState(): ScanLevel {
        val problems = sections.value.orEmpty().count { it.name != RecommendationType.JUNK.name && (it.count ?: 0) > 0 } +
            sensors.value.orEmpty().count { !it.isWorking }
        return when {
            problems == 0 -> ScanLevel.LOW
            problems <= 2 -> ScanLevel.MEDIUM
            else -> ScanLevel.HIGHT
        }
    }

    /** Sections are stored: the junk section is recommended again a day after the last clean. */
    suspend fun performCacheCheckAction(sections: List<AppSectionModel>) {
        val junk = sections.find { it.name == RecommendationType.JUNK.name }
        val count = junkCount()
        if (junk == null || junk.count != count) {
            repository.loadSectionFlow(AppSectionModel(RecommendationType.JUNK.name, count, 0L, 0L)).collect()
        }
    }

    /** Nothing stored yet (first start or cleared data): every section is stored afresh. */
    suspend fun performClearCacheAction(context: Context) {
        loadAllSections()
        repository.loadSectionFlow(AppSectionModel(RecommendationType.JUNK.name, junkCount(), 0L, 0L)).collect()
    }

    private fun junkCount(): Int {
        val lastClean = Prefs.getLong(context, "LAST_JUNK_CLEAN")
        return if (System.currentTimeMillis() - lastClean > DAY) 1 else 0
    }

    /** Saves the card order and the widgets (SensorStateCollector variant 7). */
    @Suppress("UNCHECKED_CAST")
    fun saveLayout() {
        val block = SensorStateCollector(ArrayList(uiItems.value.orEmpty()), this, ArrayList(widgetIds.value.orEmpty()), null)
        viewModelScope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }

    private companion object {
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
