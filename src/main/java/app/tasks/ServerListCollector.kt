@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import app.helpers.x
import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.ServersResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import okhttp3.ResponseBody
import rb.c0_2
import retrofit2.Response
import speedtest.SpeedTestCallback

internal class ServerListCollector (
    private val kind: Int,
    private val handler: Any?,
    private val target: Any?
): FlowCollector<Any?> {

    /**
     * Kind 0 parses a server-list response for the callback. Any other kind forwards values while
     * the handler predicate holds.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val response = value as Response<*>
                val callback = target as SpeedTestCallback

                // An unsuccessful response produces no callback.
                if (response.isSuccessful) {
                    val responseBody = response.body() as ResponseBody?

                    val jsonStr = responseBody?.string()
                    val json = com.google.android.gms.ads.mediation.customevent.a_2.r().o(jsonStr, "")

                    val clientJsn = json.J("client")
                    val client = STProvider(
                        clientJsn.a("isp"),
                        clientJsn.a("providerName"),
                        clientJsn.a("lat"),
                        clientJsn.a("lon")
                    )


                    x.K("server")
                    val proxingList = x.J("server")

                    val list = sb.f_2(proxingList, 7, false)

                    val doc = c0_2()
                    a.a_2.x(com.google.android.gms.ads.mediation.customevent.a_2(json, doc, list, false, 29), json)

                    // An empty parsed document means onServersLoaded is never called.
                    if (!doc.isEmpty()) {
                        callback.onServersLoaded(ServersResponse(client, (handler as ServerParser).parse(doc, client)))
                    }
                }
                else {
                    response.message().toString()
                }
            }
            else -> {
                // Forwards values downstream while the predicate holds, then aborts the flow
                if ((handler as suspend (Any?) -> Boolean).invoke(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // The exception carries this collector as its owner, so the code that catches
                    // it can tell this abort apart from others.
                    throw AbortFlowException(this)
                }
            }
        }
    }
}
