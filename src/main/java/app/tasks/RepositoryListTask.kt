package app.tasks

import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.data.models.AppSectionModel
import core.AppRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of the dashboard's layout save (SensorStateCollector variant 7). Kind 0: [list] is the
 * dashboard's sections in the order shown, stored with that order. Kind 1: [list] holds the names
 * of the sections shown as widgets, each stored with its slot (1, 2, …); the others get 0.
 */
class RepositoryListTask(
    val repository: DelegateWrapper,
    val list: List<*>,
    val continuation: kotlin.coroutines.Continuation<*>?,
    val kind: Int
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val dao = (repository.delegate as AppRepository).database.sectionDao()
        val sections = if (kind == 0) {
            list.filterIsInstance<AppSectionModel>().onEachIndexed { index, section -> section.position = index.toLong() }
        } else {
            dao.getAll().onEach { it.widgetId = (list.indexOf(it.name) + 1).toLong() }
        }
        dao.insertAll(sections)
        collector.emit(sections)
    }
}
