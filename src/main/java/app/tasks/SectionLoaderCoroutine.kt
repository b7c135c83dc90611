/*
 * Runs download and upload speed tests and loads stored app sections, as suspending extension
 * functions. Each speed test resets shared counters on SpeedTester and launches threadCount worker
 * coroutines on the IO dispatcher. It then polls every 100 ms, posting tagged progress pairs to
 * the PingController view model, until the time runs out or a stop flag is set. At the end it
 * posts the rounded megabit rate. The section loaders build AppSectionModel keys and collect the
 * DAO flows.
 */
package app.tasks

import androidx.lifecycle.viewModelScope
import antivirus.AntivirusViewModel
import battery.BatteryInfoViewModel
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.ui.dashboard.DashboardViewModel
import deviceinfo.DeviceInfoViewModel
import junk.JunkViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import controller.PingController
import model.RecommendationType
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URL

/**
 * The listener must be a PingController, or the first cast throws ClassCastException before
 * anything is posted.
 */
suspend fun SpeedTester.runDownloadTest() {
    (listener as PingController).viewModel.speedResult.postValue(Pair(1, 0.0))
    // Reset before the workers start so the rate counts only bytes from this run, and a failed
    // run's stop does not end this one.
    SpeedTester.downloadedBytes = 0
    SpeedTester.isStopped = false
    elapsedSeconds = 0.0
    startTime = System.currentTimeMillis()
    // Each worker runs in its own new scope with a DownloadExceptionHandler, so a worker's failure
    // goes to that handler. These scopes are not children of the caller, so returning from this
    // function does not cancel the workers.
    for (i in 1..threadCount) {
        val handler = DownloadExceptionHandler(this, 1)
        CoroutineScope(Dispatchers.IO.plus(handler)).launch { runDownloadWorker() }
    }
    // The first pause gives the workers time to start before the first reading is taken.
    delay(100L)
    // Poll the progress every 100 ms until the duration is over or the test was stopped
    while (true) {
        SpeedTester.isRunning = true
        val currentTimeMillis = System.currentTimeMillis()
        val controller = listener as PingController
        elapsedSeconds = (currentTimeMillis - startTime) / 1000.0
        controller.viewModel.speedResult.postValue(Pair(1, currentSpeed))
        if (elapsedSeconds >= durationSeconds || SpeedTester.isStopped) {
            SpeedTester.isRunning = false
            elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0
            val elapsed = elapsedSeconds
            // For example, 2,500,000 bytes in 5 s gives 2,500,000 × 8 / 1E06 / 5 = 4.0.
            val speedMbps = SpeedTester.downloadedBytes * 8 / 1E06 / elapsed
            // BigDecimal(Double) throws for NaN or infinite values, such as when elapsed is 0, and
            // the catch turns those into a final speed of 0.0.
            val decimal = try {
                BigDecimal(speedMbps)
            } catch (e: Exception) {
                null
            }
            val speed = decimal?.setScale(2, RoundingMode.HALF_UP)?.toDouble() ?: 0.0
            val viewModel = controller.viewModel
            // Tag 1 is posted during download, 2 during upload and -1 with the final speed when a
            // test ends.
            viewModel.speedResult.postValue(Pair(-1, speed))
            // onDownloadFinished is launched in the view model's own scope, so it keeps running
            // after this function returns.
            viewModel.viewModelScope.launch { viewModel.onDownloadFinished() }
            SpeedTester.isRunning = false
            return
        }
        delay(100L)
    }
}

/**
 * Follows the download test, but uses tag 2, the upload byte counter and the upload stop flag. It
 * ends by clearing isTesting instead of calling onDownloadFinished.
 */
suspend fun SpeedTester.runUploadTest() {
    SpeedTester.uploadedBytes = 0
    SpeedTester.isUploadStopped = false
    startTime = System.currentTimeMillis()
    (listener as PingController).viewModel.speedResult.postValue(Pair(2, 0.0))
    for (i in 1..threadCount) {
        // A malformed url throws here, on the first pass, before any worker has been launched.
        val url = URL(url)
        val handler = UploadExceptionHandler(this, 1)
        CoroutineScope(Dispatchers.IO.plus(handler)).launch { runUploadWorker(url) }
    }
    delay(100L)
    // Poll the progress every 100 ms until the test was stopped or the duration is over
    while (true) {
        val currentTimeMillis = System.currentTimeMillis()
        val controller = listener as PingController
        elapsedSeconds = (currentTimeMillis - startTime) / 1000.0
        controller.viewModel.speedResult.postValue(Pair(2, currentSpeed))
        if (SpeedTester.isUploadStopped || elapsedSeconds >= durationSeconds) {
            elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0
            val elapsed = elapsedSeconds
            // 1,250,000 bytes over 10 s gives 1,250,000 × 8 / 1E06 / 10 = 1.0.
            val speedMbps = SpeedTester.uploadedBytes * 8 / 1E06 / elapsed
            val decimal = try {
                BigDecimal(speedMbps)
            } catch (e: Exception) {
                null
            }
            val speed = decimal?.setScale(2, RoundingMode.HALF_UP)?.toDouble() ?: 0.0
            val viewModel = controller.viewModel
            viewModel.speedResult.postValue(Pair(-1, speed))
            viewModel.isTesting.postValue(false)
            return
        }
        delay(100L)
    }
}

suspend fun JunkViewModel.loadJunkSection() {
    // collect() with no action suspends until the flow completes and discards every value it
    // emits.
    sectionDao.loadSectionFlow(AppSectionModel("JUNK", 0, 0L, 0L)).collect()
}

/**
 * Waits handleVisibilityDuration milliseconds before the call on handleImageView.
 */
suspend fun RecyclerViewFastScroller.hideHandleAfterDelay() {
    delay(handleVisibilityDuration)
    RecyclerViewFastScroller.d(handleImageView, false)
}

suspend fun AntivirusViewModel.loadAntivirusSection() {
    sectionDao.loadSectionFlow(AppSectionModel("ANTIVIRUS", 0, 0L, 0L)).collect()
}

suspend fun DashboardViewModel.loadAllSections() {
    val list = ArrayList<AppSectionModel>()
    // Builds one key for each RecommendationType except JUNK, named by the constant's toString.
    for (type in RecommendationType.values().asList()) {
        if (type != RecommendationType.JUNK) {
            list.add(AppSectionModel(type.toString(), 0, 0L, 0L))
        }
    }
    // All the keys are loaded in one DAO call, and the empty lambda drops every emission.
    sectionDao.loadSectionsFlow(list).collect { }
}

suspend fun BatteryInfoViewModel.loadBatteryInfoSection() {
    sectionDao.loadSectionFlow(AppSectionModel("BATTERY_INFO", 0, 0L, 0L)).collect()
}

suspend fun DeviceInfoViewModel.loadDeviceInfoSection() {
    sectionDao.loadSectionFlow(AppSectionModel("DEVICE_INFO", 0, 0L, 0L)).collect()
}

/**
 * Suspends until the Deferred finishes and returns its result, or rethrows its exception if it
 * failed.
 */
suspend fun Deferred<Any?>.runDefaultTask(): Any? = await()
