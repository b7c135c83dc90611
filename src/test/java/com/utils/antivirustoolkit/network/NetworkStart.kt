package com.utils.antivirustoolkit.network

import app.tasks.BackgroundTaskCoroutine
import app.tasks.PingTarget
import app.tasks.ServerLoader
import app.tasks.ServersRepository
import app.tasks.SpeedTester
import app.tasks.runDownloadTest
import controller.PingController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedtest.SpeedTestServer

/**
 * The start of the network checks, which no screen opens (README "Start"): starts the speed-test
 * stand-in server on 127.0.0.1, creates the module's classes under Robolectric, runs each job and
 * prints what it returns. Not a test: surefire runs it only when named (`-Dtest=NetworkStart`).
 * The ping job runs the system's `ping` program.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStart {
    @Test
    fun start() {
        val server = SpeedTestServer().start()
        try {
            val controller = PingController()
            val vm = controller.viewModel

            val pings = record(vm.pingLiveData)
            val target = PingTarget(4, "127.0.0.1", controller)
            pump { BackgroundTaskCoroutine(0, target).run() }
            println("1. Ping 127.0.0.1: latencies ${target.latencies} ms, jitter ${target.jitter} ms, pingLiveData $pings")

            for (type in listOf("public", "premium")) {
                pump { ServerLoader(ServersRepository(type), controller, server.baseUrl).load() }
                println("2. Servers ($type): ${vm.servers.value}")
            }

            // The nearest server's folder (its url less upload.php) is the stand-in's own.
            val folder = vm.servers.value!!.servers.first().url.substringBeforeLast('/') + "/"
            val tester = SpeedTester(folder, controller, threadCount = 2, durationSeconds = 3)
            val speeds = record(vm.speedResult)
            vm.tester = tester
            vm.isTesting.value = true
            pump({ vm.isTesting.value == false }) { tester.runDownloadTest() }
            println("3. Download: peak ${speeds.filter { it.first == 1 }.maxOf { it.second }} Mbit/s, " +
                "${SpeedTester.downloadedBytes} bytes; upload: peak ${speeds.filter { it.first == 2 }.maxOf { it.second }} " +
                "Mbit/s, ${SpeedTester.uploadedBytes} bytes; speedResult ended ${speeds.last()}")
            val single = SpeedTester(folder, controller, maxBytes = 8_000_000)
            pump { BackgroundTaskCoroutine(1, single).run() }
            println("3. Single-stream download (task 1): ${single.speed} Mbit/s after ${single.downloaded} bytes")

            for (url in listOf(server.baseUrl, closedUrl())) {
                println("4. URL check $url: failed = ${pump { BackgroundTaskCoroutine(5, url).run() }}")
            }
        } finally {
            server.stop()
        }
    }
}
