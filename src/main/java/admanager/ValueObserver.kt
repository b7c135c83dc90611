package admanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands each value of [source] to [callback]. */
class ValueObserver(val callback: (Boolean?) -> Unit, val source: LiveData<Boolean?>) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        callback(value)
    }
}
