package battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import ui.actions.ActionRunnable

/**
 * Polls the sticky battery broadcast once a second (ActionRunnable kind 1) and hands each state
 * to `onChange` on the main thread.
 */
class BatteryMonitor(val context: Context, private val onChange: (Intent) -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    val pollTask = ActionRunnable(this, 1)
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onChange(intent)
    }

    fun start() {
        handler.removeCallbacks(pollTask)
        handler.post(pollTask)
    }

    fun stop() = handler.removeCallbacks(pollTask)
}
