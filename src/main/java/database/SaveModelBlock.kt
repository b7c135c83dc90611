package database

import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.data.models.SensorModel
import core.AppRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of the repository's save flows ([DelegateWrapper.loadSectionFlow] kind 0,
 * [DelegateWrapper.updateSensor] kind 1): writes [model] and emits it. A section keeps its
 * stored dashboard place and widget slot; only its count is new.
 */
class SaveModelBlock(
    val repository: DelegateWrapper,
    val model: Any,
    val continuation: kotlin.coroutines.Continuation<*>?,
    val kind: Int
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val database = (repository.delegate as AppRepository).database
        if (kind == 0) {
            val section = model as AppSectionModel
            val dao = database.sectionDao()
            dao.getAll().find { it.name == section.name }?.let {
                section.position = it.position
                section.widgetId = it.widgetId
            }
            dao.insert(section)
        } else {
            database.sensorDao().insert(model as SensorModel)
        }
        collector.emit(model)
    }
}
