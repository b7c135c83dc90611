package data

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Flow body that emits the response of one request: [kind] 0 the client config, 1 the premium
 * config, any other the public server list. [continuation] is the slot the compiled lambda kept
 * for its coroutine; callers pass null.
 */
fun SpeedtestRequestLambda(
    source: SpeedtestDataSource,
    continuation: Any?,
    kind: Int,
): suspend FlowCollector<Response<ResponseBody>>.() -> Unit = {
    emit(
        when (kind) {
            0 -> source.fetchConfig()
            1 -> source.fetchPremiumConfig()
            else -> source.fetchServers()
        }
    )
}
