// Stands in for Volley's response-delivery runnable as the ads SDK's R8 name; it runs the follow-up task.
package com.google.android.gms.ads.internal.overlay

class l_2(val request: Any?, val response: Any?, val kind: Int, private val then: Runnable?) : Runnable {
    override fun run() {
        then?.run()
    }
}
