/*
 * Builds a Retrofit client with a Gson converter on the configured base URL, then fetches servers
 * according to the repository's server type. For "premium" it runs a single request whose results
 * go to PremiumServersCollector. For any other type it first waits for the client's provider, then
 * requests the servers and hands both to ServersCollector. Every request runs on the IO
 * dispatcher, and errors are routed to ServersErrorLambda together with the same PingController
 * callback.
 */
package app.tasks

import com.modulbase.speedtest.models.STProvider
import controller.PingController
import data.SpeedtestDataSource
import data.SpeedtestRequestLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import speedtest.SpeedTestApi

class ServerLoader(
    private val repo: ServersRepository,
    private val callback: PingController,
    /** Where the speed-test requests go; a caller may point it at another server. */
    private val baseUrl: String = DEFAULT_BASE_URL,
) {
    /**
     * A fresh OkHttp client and Retrofit instance are built on each call, so nothing is reused
     * between loads.
     */
    suspend fun load() {
        val clients = OkHttpClient.Builder().build()
        val builder = Retrofit.Builder()
            .client(clients)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
        val api = builder.build()
            .create(SpeedTestApi::class.java)
        val loader = SpeedtestDataSource(api)
        when (repo.serverType) {
            "premium" -> {
                val care = SpeedtestRequestLambda(loader, null, 1)
                flow(care).flowOn(Dispatchers.IO)
                    .catch(ServersErrorLambda(callback, null, 0))
                    .collect(PremiumServersCollector(0, repo, callback))
            }
            "public" -> {
                val responseData = Ref.ObjectRef<STProvider?>()
                // The provider lookup must finish before the server request starts, because
                // ServersCollector reads this reference when servers arrive; ServerFetchLambda
                // writes the same reference and returns it, so the assignment stores the same
                // value.
                responseData.element = CoroutineScope(Dispatchers.IO)
                    .async(block = ServerFetchLambda(loader, responseData)).await()
                val care = SpeedtestRequestLambda(loader, null, 2)
                flow(care).flowOn(Dispatchers.IO)
                    .catch(ServersErrorLambda(callback, null, 1))
                    .collect(ServersCollector(repo, responseData, callback))
            }
            else -> {
                // Matches the "public" branch except for the last argument given to
                // ServersErrorLambda.
                val responseData = Ref.ObjectRef<STProvider?>()
                responseData.element = CoroutineScope(Dispatchers.IO)
                    .async(block = ServerFetchLambda(loader, responseData)).await()
                val care = SpeedtestRequestLambda(loader, null, 2)
                flow(care).flowOn(Dispatchers.IO)
                    .catch(ServersErrorLambda(callback, null, 2))
                    .collect(ServersCollector(repo, responseData, callback))
            }
        }
    }

    companion object {
        const val DEFAULT_BASE_URL = "https://www.speedtest.net/"
    }
}
