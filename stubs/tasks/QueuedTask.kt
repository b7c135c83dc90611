// Stands in for an ads-SDK queued task under its R8 name; it does nothing when run.
package tasks

class QueuedTask(val holder: Any?, val kind: Int) : Runnable {
    override fun run() {}
}
