package data

import okhttp3.ResponseBody
import retrofit2.Response
import speedtest.SpeedTestApi

/** The speed-test requests, each answered with the raw response. */
class SpeedtestDataSource(private val api: SpeedTestApi) {
    /** The client's config: its provider and position. */
    suspend fun fetchConfig(): Response<ResponseBody> = api.fetchSpeedTestConfig()

    /** The app config that lists the premium servers. */
    suspend fun fetchPremiumConfig(): Response<ResponseBody> = api.fetchAndroidConfig()

    /** The public server list. */
    suspend fun fetchServers(): Response<ResponseBody> = api.fetchServerList()
}
