/*
 * Works as a two-mode flow collector. Mode 0 turns a Retrofit response carrying XML into a client
 * provider and a parsed server list, then passes them to a speed-test callback. Any other mode
 * forwards each value downstream while a suspend predicate returns true. The suppressions let the
 * file throw kotlinx's internal AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.ServersResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import okhttp3.ResponseBody
import org.jsoup.parser.Parser
import retrofit2.HttpException
import retrofit2.Response
import speedtest.SpeedTestCallback

internal class ServerListCollector (
    private val kind: Int,
    private val handler: Any?,
    private val target: Any?
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val response = value as Response<*>
                val callback = target as SpeedTestCallback

                // An unsuccessful response is handed to the callback as a failure.
                if (response.isSuccessful) {
                    val responseBody = response.body() as ResponseBody?

                    val jsonStr = responseBody?.string()
                    // The body is parsed with jsoup's XML parser with an empty base URI.
                    val json = Parser.xmlParser().parseInput(jsonStr, "")

                    // A response without a client element throws NullPointerException out of emit,
                    // and neither callback method runs.
                    val clientJsn = json.selectFirst("client")!!
                    val client = STProvider(
                        clientJsn.attr("isp"),
                        clientJsn.attr("providerName"),
                        clientJsn.attr("lat"),
                        clientJsn.attr("lon")
                    )


                    val doc = json.getElementsByTag("server")

                    // When there are no server elements, the callback is not called at all.
                    if (!doc.isEmpty()) {
                        callback.onServersLoaded(ServersResponse(client, (handler as ServerParser).parse(doc, client)))
                    }
                }
                else {
                    callback.onServersFailed(HttpException(response))
                }
            }
            else -> {
                // Forwards values downstream while the predicate holds, then aborts the flow
                if ((handler as suspend (Any?) -> Boolean).invoke(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // Passing this as the owner lets the enclosing operator recognise the abort as
                    // its own and end the flow without error.
                    throw AbortFlowException(this)
                }
            }
        }
    }
}
