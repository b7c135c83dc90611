package controller

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.SpeedTester
import app.tasks.runUploadTest
import com.modulbase.speedtest.models.ServersResponse

/** State of the network checks: ping, server list and the speed gauge. */
class PingViewModel : ViewModel() {
    /** Latest ping in ms; 1 when the host could not be reached or the run is over. */
    val pingLiveData = MutableLiveData<Int>()

    /** (1 download, 2 upload, -1 test over) with the current speed in Mbit/s. */
    val speedResult = MutableLiveData<Pair<Int, Double>>()
    val isTesting = MutableLiveData<Boolean>()
    val servers = MutableLiveData<ServersResponse>()
    val serversError = MutableLiveData<Throwable>()

    /** The running speed test; its upload part follows the download part. */
    var tester: SpeedTester? = null

    suspend fun onDownloadFinished() {
        tester?.runUploadTest()
    }
}
