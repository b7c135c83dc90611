package com.modulbase.trustlook

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import app.scan.ScanProgressListener
import config.ProgressConfigBuilder
import config.ProgressState

/**
 * Runs a quick scan (installed apps) away from any screen, on a thread of its own whose looper
 * lets the listener (ScanProgressListener kind 2) show its toast. Stopping the service stops the
 * scan.
 */
class BackgourndScanService : Service() {
    @JvmField var context: Context? = null
    private var thread: HandlerThread? = null
    private var client: ProgressState? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startQuickScan()
        return START_NOT_STICKY
    }

    fun startQuickScan() {
        if (thread != null) return
        val scanClient = ProgressConfigBuilder(this).build().also { client = it }
        thread = HandlerThread("BackgroundScan").apply { start() }
        Handler(thread!!.looper).post {
            scanClient.scanApps(ScanProgressListener(this, 2))
            stopSelf()
        }
    }

    override fun onDestroy() {
        client?.isStopped = true
        thread?.quitSafely()
        super.onDestroy()
    }
}
