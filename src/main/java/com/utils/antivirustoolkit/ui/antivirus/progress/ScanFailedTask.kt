package com.utils.antivirustoolkit.ui.antivirus.progress

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.utils.antivirustoolkit.R

/**
 * A scan failed (kind 5, the only kind): the scan screen stops and hands the user back to the
 * antivirus home, whose `error` argument makes it show dialog_error.
 */
class ScanFailedTask(val target: Any, val code: Int, val message: String?, val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as AntivirusProgressFragment
        fragment.isFinished = true
        fragment.countDownTimer?.cancel()
        if (!fragment.isAdded) return
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == R.id.antivirusProgressFragment) {
            val args = Bundle().apply { putString("error", message ?: code.toString()) }
            navController.navigate(R.id.action_antivirusProgressFragment_to_antivirusFragment, args)
        }
    }
}
