package app.tasks

import app.helpers.x
import com.google.android.gms.ads.mediation.customevent.a_2
import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.ServersResponse
import controller.PingController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import rb.c0_2
import retrofit2.Response

class ServersCollector(
    private val repo: ServersRepository,
    private val providerRef: Ref.ObjectRef<STProvider?>,
    private val callback: PingController,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any emitted value that is not a Retrofit Response fails here with a ClassCastException.
        val response = value as Response<*>
        if (response.isSuccessful) {
            val body = response.body() as ResponseBody?
            val str: String? = body?.string()
            val jsonObject = a_2.r().o(str, "")
            val client = jsonObject.J("client")

            // Collects the "server" elements of the parsed document
            x.K("server")
            val server = x.J("server")
            val serverCache = sb.f_2(server, 7, false)

            val servers = c0_2()
            a.a_2.x(a_2(jsonObject, servers, serverCache, false, 29), jsonObject)
            // An empty result sends nothing, so the callback only ever receives non-empty lists.
            if (!servers.isEmpty()) {
                val provider = providerRef.element
                val list = ServersRepository.toServerList(repo, servers, provider)
                // The provider may be null when its earlier lookup failed.
                callback.onServersReceived(ServersResponse(providerRef.element, list))
            }
        } else {
            response.message().toString()
        }
    }
}
