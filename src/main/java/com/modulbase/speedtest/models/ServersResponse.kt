package com.modulbase.speedtest.models

/** A server list with the provider it was looked up for; the provider is null when its lookup failed. */
data class ServersResponse(
    val provider: STProvider?,
    val servers: List<STServer>,
)
