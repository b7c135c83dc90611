package com.utils.antivirustoolkit.ui.antivirus.progress

import android.content.Context
import app.helpers.CallbackTask
import app.scan.ScanProgressListener
import config.ProgressConfigBuilder
import config.ProgressState
import scan.ScanCallback

/**
 * The deep scan: every file of the device's storage, from [root] ("/", the storage root) down.
 * It runs the storage scan worker (CallbackTask kind 14) on the calling thread, with the scan
 * client the screen built, so that leaving the screen stops it.
 */
class DeepScanner private constructor(val root: String, val context: Context) {
    fun scan(callback: ScanCallback) {
        val fragment = callback as AntivirusProgressFragment
        val client = fragment.adManager?.target as? ProgressState ?: ProgressConfigBuilder(context).build()
        CallbackTask(14, ScanProgressListener(fragment, 1), client).run()
    }

    companion object {
        fun instance(root: String, context: Context) = DeepScanner(root, context.applicationContext)
    }
}
