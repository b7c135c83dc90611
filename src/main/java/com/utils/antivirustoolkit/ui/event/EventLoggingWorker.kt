package com.utils.antivirustoolkit.ui.event

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Logs where the user left the app (MainActivity enqueues it on destroy): the last screen, its
 * section and how many screens were seen.
 */
class EventLoggingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val params = ParametersBuilder()
        params.param("exit_screen", inputData.getString("exit_screen") ?: "")
        params.param("exit_section", inputData.getString("exit_section") ?: "")
        params.param("exit_counter", inputData.getInt("exit_counter", 0).toString())
        Firebase.analytics.logEvent("at_exit_screen", params.bundle)
        return Result.success()
    }
}
