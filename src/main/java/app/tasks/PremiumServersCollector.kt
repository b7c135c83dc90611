package app.tasks

import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.ServersResponse
import controller.PingController
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.jsoup.parser.Parser
import retrofit2.HttpException
import retrofit2.Response

/**
 * Reads the premium servers (and the client, when given) from the app config. [kind] is the
 * compiled collector's branch; 0 is the only one. Like ServersCollector, an empty list sends nothing
 * and an error answer is handed on as a failure.
 */
class PremiumServersCollector(
    kind: Int,
    private val repo: ServersRepository,
    private val callback: PingController,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val response = value as Response<*>
        if (!response.isSuccessful) return callback.onServersFailed(HttpException(response))
        val doc = Parser.xmlParser().parseInput((response.body() as ResponseBody?)?.string() ?: "", "")
        val provider = doc.selectFirst("client")?.let {
            STProvider(it.attr("isp"), it.attr("isp"), it.attr("lat"), it.attr("lon"))
        }
        val servers = doc.getElementsByTag("server")
        if (servers.isNotEmpty()) {
            callback.onServersReceived(ServersResponse(provider, ServersRepository.toServerList(repo, servers, provider)))
        }
    }
}
