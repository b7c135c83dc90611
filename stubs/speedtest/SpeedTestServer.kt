// Stands in for the speed-test server (client config, server lists, test images, uploads) on 127.0.0.1.
package speedtest

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/**
 * A small HTTP server bound to 127.0.0.1 that answers what the speed-test module asks for:
 * - `speedtest-config.php`: the client's provider and position (`<client isp lat lon>`);
 * - `speedtest-servers-static.php` (public) and `api/android/config.php` (premium): `<server>`
 *   elements whose `url` is this server's `speedtest/upload.php`;
 * - GET `speedtest/random<N>x<N>.jpg`: N×N bytes; POST under `speedtest/`: reads the upload, 200.
 * Every other path answers 404. It listens on a free port.
 */
class SpeedTestServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val threads: ExecutorService = Executors.newCachedThreadPool()

    /** Bytes of all uploads read so far. */
    val uploaded = AtomicLong()

    /** The base URL for ServerLoader. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The folder of the test images and uploads (a server's url without `upload.php`). */
    val folder: String get() = "${baseUrl}speedtest/"

    init {
        server.executor = threads
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } catch (_: IOException) {
                // The client stopped reading (a speed test ends mid-image).
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): SpeedTestServer = apply { server.start() }

    fun stop() {
        server.stop(1)
        threads.shutdownNow()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val image = IMAGE.matchEntire(path)
        when {
            path == "/speedtest-config.php" -> send(exchange, "<settings>$CLIENT</settings>")
            path == "/speedtest-servers-static.php" -> send(exchange, servers(PUBLIC))
            path == "/api/android/config.php" -> send(exchange, "<settings>$CLIENT${servers(PREMIUM)}</settings>")
            exchange.requestMethod == "POST" && path.startsWith("/speedtest/") -> {
                uploaded.addAndGet(exchange.requestBody.copyTo(OutputStream.nullOutputStream()))
                send(exchange, "ok")
            }
            exchange.requestMethod == "GET" && image != null -> {
                val side = image.groupValues[1].toLong()
                exchange.responseHeaders.add("Content-Type", "image/jpeg")
                exchange.sendResponseHeaders(200, side * side)
                val chunk = ByteArray(64 * 1024) { it.toByte() }
                var left = side * side
                exchange.responseBody.use { out ->
                    while (left > 0) {
                        val n = minOf(left, chunk.size.toLong()).toInt()
                        out.write(chunk, 0, n)
                        left -= n
                    }
                }
            }
            else -> exchange.sendResponseHeaders(404, -1)
        }
    }

    private fun send(exchange: HttpExchange, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** `<servers>` of (name, lat, lon), each pointing at this server. */
    private fun servers(list: List<List<String>>): String = list.joinToString("", "<servers>", "</servers>") {
        "<server url=\"${folder}upload.php\" lat=\"${it[1]}\" lon=\"${it[2]}\" name=\"${it[0]}\"/>"
    }

    companion object {
        private val IMAGE = Regex("/speedtest/random(\\d+)x\\1\\.jpg")

        const val ISP = "Loopback ISP"
        const val CLIENT = "<client ip=\"127.0.0.1\" lat=\"48.85\" lon=\"2.35\" isp=\"$ISP\"/>"

        /** Public servers, not in order of distance from the client (Paris): Rome, Brussels, Madrid. */
        val PUBLIC = listOf(
            listOf("Rome", "41.90", "12.50"),
            listOf("Brussels", "50.85", "4.35"),
            listOf("Madrid", "40.42", "-3.70"),
        )

        val PREMIUM = listOf(listOf("Lyon", "45.76", "4.84"))
    }
}
