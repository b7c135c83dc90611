package com.utils.antivirustoolkit.network

import android.os.Looper
import androidx.lifecycle.LiveData
import app.tasks.BackgroundTaskCoroutine
import app.tasks.PingTarget
import app.tasks.ServerLoader
import app.tasks.ServersRepository
import app.tasks.SpeedTester
import app.tasks.runDownloadTest
import controller.PingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import com.sun.net.httpserver.HttpServer
import speedtest.SpeedTestServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.math.abs

/**
 * The network checks (ping, speed-test servers, download and upload speed, URL check) run through
 * the module's own classes against the stand-in speed-test server on 127.0.0.1. The ping tests run
 * the system's `ping` program (iputils).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkChecksTest {
    private val server = SpeedTestServer()
    private val controller = PingController()
    private val vm = controller.viewModel

    private val closed = closedUrl()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pingRecordsEachReplyThenTheAverageThenOne() {
        val pings = record(vm.pingLiveData)
        val target = PingTarget(3, "127.0.0.1", controller)
        pump { BackgroundTaskCoroutine(0, target).run() }

        assertEquals(3, target.latencies.size)
        // Each reply's ms and the rtt average (posts that come together reach the observer once),
        // then 1 for the run's end; loopback answers in well under 50 ms.
        assertEquals(1, pings.last())
        assertTrue(pings.size >= 2 && pings.dropLast(1).all { it in 0..50 })
        assertEquals(target.latencies.zipWithNext { a, b -> abs(a - b) }.sum() / 2, target.jitter)
    }

    @Test
    fun pingOfAnUnknownHostPostsOnlyOne() {
        val pings = record(vm.pingLiveData)
        // An invalid name fails in the resolver without asking a name server.
        val target = PingTarget(2, "a..b", controller)
        pump { BackgroundTaskCoroutine(0, target).run() }

        assertTrue(target.latencies.isEmpty())
        assertEquals(listOf(1), pings)
    }

    @Test
    fun publicServersComeNearestFirstWithTheProvider() {
        pump { ServerLoader(ServersRepository("public"), controller, server.baseUrl).load() }

        val response = vm.servers.value!!
        assertEquals(SpeedTestServer.ISP, response.provider!!.isp)
        // From the client in Paris: Brussels (~260 km), Madrid (~1050 km), Rome (~1100 km).
        assertEquals(listOf("Brussels", "Madrid", "Rome"), response.servers.map { it.name })
        assertEquals(260.0, response.servers[0].distance!!, 10.0)
        assertEquals("${server.folder}upload.php", response.servers[0].url)
    }

    @Test
    fun premiumServersComeFromTheAppConfig() {
        pump { ServerLoader(ServersRepository("premium"), controller, server.baseUrl).load() }

        val response = vm.servers.value!!
        assertEquals(listOf("Lyon"), response.servers.map { it.name })
        assertEquals(SpeedTestServer.ISP, response.provider!!.isp)
    }

    @Test
    fun failedServerRequests() {
        // No server: every path hands the failure to the controller.
        for (type in listOf("public", "premium", "other")) {
            vm.serversError.value = null
            pump { ServerLoader(ServersRepository(type), controller, closed).load() }
            assertTrue(type, vm.serversError.value is java.io.IOException)
            assertNull(vm.servers.value)
        }
        // Error answers (404 under a folder the server lacks) are handed on as failures too.
        for (type in listOf("public", "premium")) {
            vm.serversError.value = null
            pump { ServerLoader(ServersRepository(type), controller, "${server.baseUrl}missing/").load() }
            assertEquals(type, 404, (vm.serversError.value as HttpException).code())
        }
        assertNull(vm.servers.value)
    }

    @Test
    fun downloadThenUploadSpeedAreMeasured() {
        val speeds = record(vm.speedResult)
        val tester = SpeedTester(server.folder, controller, threadCount = 2, durationSeconds = 1)
        vm.tester = tester
        vm.isTesting.value = true
        pump({ vm.isTesting.value == false }) { tester.runDownloadTest() }

        // Tags: 1 while downloading, -1 at its end, 2 while uploading (started by onDownloadFinished), -1.
        val tags = speeds.map { it.first }.fold(listOf<Int>()) { acc, t -> if (acc.lastOrNull() == t) acc else acc + t }
        assertEquals(listOf(1, -1, 2, -1), tags)
        // Each test ends with its final speed in Mbit/s, near the last one its workers measured.
        for ((tag, end) in listOf(1, 2).zip(speeds.filter { it.first == -1 })) {
            val last = speeds.last { it.first == tag }.second
            assertTrue("$tag: $last, then $end", last > 0 && end.second in last / 2..last * 2)
        }
        assertTrue(SpeedTester.downloadedBytes > 0)
        assertTrue(server.uploaded.get() > 0)
    }

    @Test
    fun anUnreachableSpeedServerEndsBothTestsEarly() {
        val speeds = record(vm.speedResult)
        val tester = SpeedTester(closed, controller, threadCount = 2, durationSeconds = 60)
        vm.tester = tester
        vm.isTesting.value = true
        val start = System.currentTimeMillis()
        pump({ vm.isTesting.value == false }) { tester.runDownloadTest() }

        // The workers' exception handlers stop each test long before its 60 s.
        assertTrue(System.currentTimeMillis() - start < 20_000)
        assertTrue(SpeedTester.isStopped && SpeedTester.isUploadStopped)
        assertEquals(Pair(-1, 0.0), speeds.last())
        assertEquals(0L, SpeedTester.downloadedBytes)
    }

    @Test
    fun singleStreamDownload() {
        val tester = SpeedTester(server.folder, controller, maxBytes = 4_000_000)
        pump { BackgroundTaskCoroutine(1, tester).run() }
        assertTrue(tester.downloaded > 4_000_000)
        assertTrue(tester.speed > 0)
        assertFalse(SpeedTester.stopped)

        // No image answers 200: every size is tried, the stop flag is set and no speed is measured.
        val missing = SpeedTester("${server.baseUrl}missing/", controller, maxBytes = 4_000_000)
        pump { BackgroundTaskCoroutine(1, missing).run() }
        assertTrue(SpeedTester.stopped)
        assertEquals(0.0, missing.speed, 0.0)
    }

    @Test
    fun testsAfterFailedOnesStartClean() {
        val failed = SpeedTester(closed, controller, threadCount = 2, durationSeconds = 60)
        vm.tester = failed
        vm.isTesting.value = true
        pump({ vm.isTesting.value == false }) { failed.runDownloadTest() }
        pump { BackgroundTaskCoroutine(1, SpeedTester("${server.baseUrl}missing/", controller)).run() }

        val tester = SpeedTester(server.folder, controller, threadCount = 2, durationSeconds = 1)
        vm.tester = tester
        vm.isTesting.value = true
        pump({ vm.isTesting.value == false }) { tester.runDownloadTest() }
        assertTrue(SpeedTester.downloadedBytes > 0 && SpeedTester.uploadedBytes > 0)
        val single = SpeedTester(server.folder, controller, maxBytes = 4_000_000)
        pump { BackgroundTaskCoroutine(1, single).run() }
        // Counted from zero: it stops at the first read past maxBytes.
        assertTrue(single.downloaded in 4_000_001..4_010_240)
    }

    @Test
    fun singleStreamDownloadOfTheFirstImageThatAnswers() {
        // A server that has only the smallest image: the larger ones answer 404 first.
        val small = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        small.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/random1000x1000.jpg") {
                exchange.sendResponseHeaders(200, 1_000_000)
                exchange.responseBody.use { it.write(ByteArray(1_000_000)) }
            } else exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        small.start()
        try {
            val tester = SpeedTester("http://127.0.0.1:${small.address.port}/", controller)
            pump { BackgroundTaskCoroutine(1, tester).run() }
            assertEquals(1_000_000L, tester.downloaded)
        } finally {
            small.stop(0)
        }
    }

    @Test
    fun singleStreamDownloadEndsAtTheEndOfTheImage() {
        val tester = SpeedTester(server.folder, controller, maxBytes = 20_000_000)
        pump { BackgroundTaskCoroutine(1, tester).run() }
        assertEquals(16_000_000L, tester.downloaded)
        assertTrue(tester.speed > 0)
    }

    @Test
    fun urlCheckAnswersTrueWhenTheAddressFails() {
        assertEquals(false, pump { BackgroundTaskCoroutine(5, server.baseUrl + "speedtest-config.php").run() })
        // 404 still counts as reachable (200..404).
        assertEquals(false, pump { BackgroundTaskCoroutine(5, server.baseUrl + "nothing-here").run() })
        assertEquals(true, pump { BackgroundTaskCoroutine(5, closed).run() })
        assertEquals(true, pump { BackgroundTaskCoroutine(5, "not a url").run() })
    }
}

/** An address on this machine where nothing listens. */
internal fun closedUrl() = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "http://127.0.0.1:${it.localPort}/" }

/** Every value [data] takes from now on (NetworkStart uses these two helpers too). */
internal fun <T> record(data: LiveData<T>): List<T> = mutableListOf<T>().also { list -> data.observeForever { list.add(it) } }

/** Runs [block] off the main thread, as the app runs these jobs, letting the main looper run until it ends. */
internal fun <T> pump(until: () -> Boolean = { true }, block: suspend () -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    val deadline = System.currentTimeMillis() + 60_000
    while (!(job.isCompleted && until())) {
        check(System.currentTimeMillis() < deadline) { "no end within 60 s" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    shadowOf(Looper.getMainLooper()).idle()
    return runBlocking { job.await() }
}
