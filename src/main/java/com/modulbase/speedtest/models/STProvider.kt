package com.modulbase.speedtest.models

/** The client's internet provider and position, as the `<client>` element of a speed-test config gives them. */
data class STProvider(
    val isp: String?,
    val name: String?,
    val lat: String?,
    val lon: String?,
)
