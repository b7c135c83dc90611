// Stand-in for the Adjust SDK (not served): records the events and ad revenue it is given; sends nothing.
package com.adjust.sdk

object Adjust {
    @JvmStatic
    val trackedEvents = mutableListOf<AdjustEvent>()

    @JvmStatic
    val trackedAdRevenue = mutableListOf<AdjustAdRevenue>()

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        trackedEvents.add(event)
    }

    @JvmStatic
    fun trackAdRevenue(revenue: AdjustAdRevenue) {
        trackedAdRevenue.add(revenue)
    }
}

class AdjustEvent(val eventToken: String)

class AdjustAdRevenue(val source: String) {
    val values = mutableMapOf<String, Any?>()

    fun setRevenue(revenue: Double, currency: String) {
        values["revenue"] = revenue
        values["currency"] = currency
    }

    fun setAdRevenueUnit(unit: String?) {
        values["unit"] = unit
    }

    fun setAdRevenueNetwork(network: String?) {
        values["network"] = network
    }
}
