package com.utils.antivirustoolkit.ui.dashboard

import kotlinx.coroutines.flow.FlowCollector

/** The collectors of the dashboard's layout saves (SensorStateCollector variant 7): the write is the work, the values are dropped. */
enum class ListUpdateCollector : FlowCollector<Any?> {
    UI_ITEMS,
    WIDGET_IDS;

    override suspend fun emit(value: Any?) {}
}
