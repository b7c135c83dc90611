// Stand-in for the Adjust SDK (not served): records the events it is given; sends nothing.
package com.adjust.sdk

object Adjust {
    @JvmStatic
    val trackedEvents = mutableListOf<AdjustEvent>()

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        trackedEvents.add(event)
    }

    @JvmStatic
    fun trackAdRevenue(revenue: AdjustAdRevenue) {
    }
}

class AdjustEvent(val eventToken: String)

class AdjustAdRevenue(source: String) {
    fun setRevenue(revenue: Double, currency: String) {
    }

    fun setAdRevenueUnit(unit: String?) {
    }

    fun setAdRevenueNetwork(network: String?) {
    }
}
