package speedtest

import com.modulbase.speedtest.models.ServersResponse

/** Receives a non-empty server list, or the error answer of the server-list request. */
interface SpeedTestCallback {
    fun onServersLoaded(response: ServersResponse)

    fun onServersFailed(error: Throwable)
}
