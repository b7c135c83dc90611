package com.utils.antivirustoolkit.ui.antivirus.progress

import android.content.Context
import app.scan.ScanProgressListener
import config.ProgressConfigBuilder
import config.ProgressState
import scan.ScanCallback

/**
 * The quick scan: the installed apps (package file and signing certificate), on the calling
 * thread, with the scan client the screen built, so that leaving the screen stops it.
 */
class QuickScanner private constructor(val context: Context) {
    fun scan(callback: ScanCallback) {
        val fragment = callback as AntivirusProgressFragment
        val client = fragment.adManager?.target as? ProgressState ?: ProgressConfigBuilder(context).build()
        client.scanApps(ScanProgressListener(fragment, 0))
    }

    companion object {
        fun instance(context: Context) = QuickScanner(context.applicationContext)
    }
}
