package com.modulbase.speedtest.models

/**
 * One speed-test server, from a `<server>` element. [distance] is in km from the client, null when
 * either position is unknown.
 */
data class STServer(
    val id: String,
    val name: String,
    val country: String,
    val sponsor: String,
    val host: String,
    val url: String,
    val lat: Double?,
    val lon: Double?,
    val distance: Double?,
)
