package scan

import app.scan.ScanItemWrapper

/** Gets the bad items of a finished scan (empty when the scan found none). */
interface ScanCallback {
    fun onScanFinished(results: ArrayList<ScanItemWrapper>)
}
