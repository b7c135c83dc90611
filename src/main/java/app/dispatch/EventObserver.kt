package app.dispatch

import androidx.lifecycle.Observer
import events.SensorState

/**
 * Hands each new value to [callback]; a one-shot event (SensorState) is unwrapped and handed out
 * only the first time, so a re-delivery does not act on it again.
 */
class EventObserver(val kind: Int, val callback: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val content = if (value is SensorState) value.getContentIfNotHandled() ?: return else value
        callback(content)
    }
}
