// Stands in for Volley's Request and Response (bundled in the ads SDK, not served).
package http

open class Request<T> {
    val markers = ArrayList<String>()
    var delivered = false

    fun markDelivered() {
        delivered = true
    }

    fun addMarker(tag: String) {
        markers.add(tag)
    }
}

class Response
