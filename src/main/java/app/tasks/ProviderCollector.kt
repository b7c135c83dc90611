package app.tasks

import com.google.android.gms.ads.mediation.customevent.a_2
import com.modulbase.speedtest.models.STProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

class ProviderCollector(
    private val providerRef: Ref.ObjectRef<STProvider?>,
) : FlowCollector<Any?> {
    /**
     * Any unsuccessful response sets the provider to null, so later steps see no provider rather
     * than a stale one.
     */
    override suspend fun emit(value: Any?) {
        val response = value as Response<*>
        if (response.isSuccessful) {
            val body = response.body() as ResponseBody?
            val str: String? = body?.string()
            val client = a_2.r().o(str, "").J("client")
            providerRef.element = STProvider(client.a("isp"),
                client.a("isp"),
                client.a("lat"),
                client.a("lon"))
        } else {
            providerRef.element = null
        }
    }
}
