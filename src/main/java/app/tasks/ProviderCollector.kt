/*
 * Turns a successful provider response into an STProvider by parsing the body as XML and reading
 * attributes of its first client element, storing it in the shared reference. ServerFetchLambda
 * returns that reference's contents after collecting.
 */
package app.tasks

import com.modulbase.speedtest.models.STProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.jsoup.parser.Parser
import retrofit2.Response

class ProviderCollector(
    private val providerRef: Ref.ObjectRef<STProvider?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val response = value as Response<*>
        if (response.isSuccessful) {
            val body = response.body() as ResponseBody?
            val str: String? = body?.string()
            val client = Parser.xmlParser().parseInput(str, "").selectFirst("client")!!
            providerRef.element = STProvider(client.attr("isp"),
                client.attr("isp"),
                client.attr("lat"),
                client.attr("lon"))
        } else {
            // A non-success status leaves no provider, so callers get null.
            providerRef.element = null
        }
    }
}
