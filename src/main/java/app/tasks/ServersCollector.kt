/*
 * Handles a server-list response. On success it parses the body as XML, gathers every server
 * element and, if any exist, converts them through ServersRepository.toServerList together with
 * the provider loaded earlier, then passes the list to onServersReceived. A non-success status is
 * wrapped in an HttpException and reported through onServersFailed.
 */
package app.tasks

import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.ServersResponse
import controller.PingController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.jsoup.parser.Parser
import retrofit2.HttpException
import retrofit2.Response

class ServersCollector(
    private val repo: ServersRepository,
    private val providerRef: Ref.ObjectRef<STProvider?>,
    private val callback: PingController,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val response = value as Response<*>
        if (response.isSuccessful) {
            val body = response.body() as ResponseBody?
            val str: String? = body?.string()
            val jsonObject = Parser.xmlParser().parseInput(str, "")
            val client = jsonObject.selectFirst("client")

            // Collects the "server" elements of the parsed document
            val servers = jsonObject.getElementsByTag("server")
            // An empty server list triggers no callback at all, neither received nor failed.
            if (!servers.isEmpty()) {
                val provider = providerRef.element
                val list = ServersRepository.toServerList(repo, servers, provider)
                // The provider may be null when its lookup failed, and it is passed on unchanged.
                callback.onServersReceived(ServersResponse(providerRef.element, list))
            }
        } else {
            callback.onServersFailed(HttpException(response))
        }
    }
}
