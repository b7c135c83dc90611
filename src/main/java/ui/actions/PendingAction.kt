package ui.actions

/** A step posted for later (ActionRunnable kind 0 performs it). */
fun interface PendingAction {
    fun perform()
}
