// Stands in for the cloud scan SDK's postback store (not served).
package storage

class PostbackStore(val kind: Int, val ready: Boolean) {
    var database: Any? = null
    var openHelper: Any? = null

    /** Called once the writable database is open; the stand-in keeps nothing to set up. */
    fun onDatabaseOpened() {}
}
