package com.utils.antivirustoolkit.ui.antivirus.progress

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs on the main thread when a scan ends. Kind 0: it completed, so the screen stops counting
 * down. Kind 2: it was stopped (the screen left the foreground), so it starts again once the
 * screen is back, unless the screen already gave up waiting.
 */
class ProgressUpdateTask(val fragment: AntivirusProgressFragment, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            fragment.viewModel.scanDone = true
            fragment.isFinished = true
            fragment.countDownTimer?.cancel()
        } else if (!fragment.isFinished && fragment.isAdded) {
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                    fragment.startDataLoad()
                }
            })
        }
    }
}
