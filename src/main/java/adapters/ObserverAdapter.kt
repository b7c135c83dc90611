package adapters

import androidx.lifecycle.Observer

/** A LiveData observer that hands each value to [fn]; [kind] tells the merged callers apart. */
class ObserverAdapter(val kind: Int, val fn: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fn(value)
    }
}
