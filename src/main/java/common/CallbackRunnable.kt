package common

/** Runs [callback] where it is run (the main thread, when posted there): true for kind 2 (work done), false otherwise. */
class CallbackRunnable(val kind: Int, val callback: (Any?) -> Any?) : Runnable {
    override fun run() {
        callback(kind == 2)
    }
}
