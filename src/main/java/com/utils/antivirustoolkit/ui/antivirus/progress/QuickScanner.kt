package com.utils.antivirustoolkit.ui.antivirus.progress

import android.content.Context
import app.scan.ScanProgressListener
import config.ProgressState
import scan.ScanCallback

/**
 * The quick scan: the installed apps' package files, on the calling thread, with the scan client
 * the screen built, so that leaving the screen stops it.
 */
class QuickScanner private constructor() {
    fun scan(callback: ScanCallback) {
        val fragment = callback as AntivirusProgressFragment
        (fragment.adManager!!.target as ProgressState).scanApps(ScanProgressListener(fragment, 0))
    }

    companion object {
        fun instance(context: Context) = QuickScanner()
    }
}
