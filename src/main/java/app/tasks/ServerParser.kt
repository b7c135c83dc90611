package app.tasks

import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.STServer
import org.jsoup.select.Elements
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Turns `<server>` elements into servers, nearest to the client first when its position is known. */
class ServerParser {
    fun parse(elements: Elements, provider: STProvider?): List<STServer> {
        val lat = provider?.lat?.toDoubleOrNull()
        val lon = provider?.lon?.toDoubleOrNull()
        val servers = elements.map {
            val sLat = it.attr("lat").toDoubleOrNull()
            val sLon = it.attr("lon").toDoubleOrNull()
            val distance = if (lat != null && lon != null && sLat != null && sLon != null) {
                distanceKm(lat, lon, sLat, sLon)
            } else {
                null
            }
            STServer(it.attr("name"), it.attr("url"), distance)
        }
        // sortedBy is stable, so servers of unknown distance keep the list's order, last.
        return servers.sortedBy { it.distance ?: Double.MAX_VALUE }
    }

    /** Great-circle distance (haversine) on a 6371 km earth. */
    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }
}
