package com.utils.antivirustoolkit.ui.splash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import memory.MemoryManager
import model.RecommendationType
import ui.actions.ActionRunnable

/** How long the splash's progress ring takes to fill. */
const val SPLASH_PROGRESS_MILLIS = 2000L

/** Fills the progress ring, then routes: to the pushed or shortcut section, else on to loadMemory. */
suspend fun SplashFragment.runInitialization() {
    binding.progressView.setProgressWithAnimation(100f, SPLASH_PROGRESS_MILLIS)
    delay(SPLASH_PROGRESS_MILLIS)
    routeByPendingAction()
}

/**
 * Loads the memory figures into the shared view model, then leaves the splash (ActionRunnable 19).
 * For the device-info and memory sections the load only starts early: the routing leads on.
 */
suspend fun SplashFragment.loadMemory(manager: MemoryManager) {
    val stats = manager.loadMemoryInfo()
    withContext(Dispatchers.Main) {
        manager.deliver(stats)
        if (pendingAction != RecommendationType.DEVICE_INFO && pendingAction != RecommendationType.DEVICE_MEMORY) {
            view?.post(ActionRunnable(this@loadMemory, 19))
        }
    }
}
