package events

import com.utils.antivirustoolkit.data.models.SensorModel

/**
 * A one-shot event posted through LiveData: its content is handed out once, so a re-delivery
 * (for example after the view is recreated) does not act on it again.
 */
class SensorState(private val content: Any?) {
    var hasBeenHandled = false
        private set

    /** The content, the first time it is asked for; null after that. */
    fun getContentIfNotHandled(): Any? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    /** The sensor this event carries, handed out once. */
    val sensor: SensorModel?
        get() = getContentIfNotHandled() as? SensorModel
}
