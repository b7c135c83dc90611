package speedtest

import com.modulbase.speedtest.models.ServersResponse

/** Receives a non-empty server list. */
interface SpeedTestCallback {
    fun onServersLoaded(response: ServersResponse)
}
