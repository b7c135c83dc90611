// Stands in for Volley's Request and Response (bundled in the ads SDK, not served).
package http

open class Request<T> {
    fun markDelivered() {}

    fun addMarker(tag: String) {}
}

class Response
