// Stand-in for the cloud scan SDK's scan listener (not served).
package app.scanning

import app.scanresult.ScanItem

/** What a scan reports, in the order it happens: items found, then results, then completion. */
abstract class ScanListener {
    abstract fun onItemFound(item: ScanItem)

    /** The bad items of the finished scan (empty when nothing bad was found). */
    abstract fun onResults(results: List<*>)

    abstract fun onComplete()

    /** The scan was stopped (ProgressState.isStopped) before it could deliver results. */
    abstract fun onCanceled()

    abstract fun onError(code: Int, message: String?)
}
