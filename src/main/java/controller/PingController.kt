package controller

import com.modulbase.speedtest.models.ServersResponse

/** Hands the results of the network checks to [viewModel]. */
class PingController(val viewModel: PingViewModel = PingViewModel()) {
    fun onServersReceived(response: ServersResponse) {
        viewModel.servers.postValue(response)
    }

    fun onServersFailed(error: Throwable) {
        viewModel.serversError.postValue(error)
    }
}
