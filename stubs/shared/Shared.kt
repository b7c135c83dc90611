// Stands in for jsoup's NodeVisitor (served) and the cloud scan SDK's cache store (not served).
package shared

typealias NodeVisitor = org.jsoup.select.NodeVisitor

class ScanCache(val kind: Int) {
    var database: Any? = null
    var columns: Array<String> = emptyArray()
    var openHelper: Any? = null
}
