package com.modulbase.speedtest.models

/**
 * One speed-test server, from a `<server>` element: its name, the upload URL in its test folder,
 * and [distance] in km from the client, null when either position is unknown.
 */
data class STServer(
    val name: String,
    val url: String,
    val distance: Double?,
)
