// Stand-in for Firebase Analytics (not served): records the events and user properties locally.
package com.google.firebase.analytics

import android.os.Bundle

/** Keeps what the app logs, in order, so a run can see it; nothing leaves the device. */
class FirebaseAnalytics internal constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    val userProperties = mutableMapOf<String, String?>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        @JvmStatic
        val instance = FirebaseAnalytics()
    }
}
