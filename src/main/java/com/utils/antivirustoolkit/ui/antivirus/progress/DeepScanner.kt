package com.utils.antivirustoolkit.ui.antivirus.progress

import android.content.Context
import app.helpers.CallbackTask
import app.scan.ScanProgressListener
import scan.ScanCallback

/**
 * The deep scan: every file of the device's storage (its root, whatever [instance] is given).
 * It runs the storage scan worker (CallbackTask kind 14) on the calling thread, with the scan
 * client the screen built, so that leaving the screen stops it.
 */
class DeepScanner private constructor() {
    fun scan(callback: ScanCallback) {
        val fragment = callback as AntivirusProgressFragment
        CallbackTask(14, ScanProgressListener(fragment, 1), fragment.adManager!!.target).run()
    }

    companion object {
        fun instance(root: String, context: Context) = DeepScanner()
    }
}
