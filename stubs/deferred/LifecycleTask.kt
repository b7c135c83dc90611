// Stands in for a play-services-base internal (not served): a task queued until the delegate exists.
package deferred

interface LifecycleTask {
    fun zab()
}
