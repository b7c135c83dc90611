package app.tasks

import com.modulbase.speedtest.models.STProvider
import data.SpeedtestDataSource
import data.SpeedtestRequestLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Loads the client's provider; yields null when it could not be read. */
internal fun ServerFetchLambda(
    api: SpeedtestDataSource,
    resultRef: Ref.ObjectRef<STProvider?>,
): suspend CoroutineScope.() -> STProvider? = {
    val care = SpeedtestRequestLambda(api, null, 0)
    val dg = flow(care).flowOn(Dispatchers.IO)
    dg.catch(ClearProviderLambda(resultRef))
        .collect(ProviderCollector(resultRef))
    resultRef.element
}
