// Stands in for RxJava's CompositeDisposable under its R8 name (RxJava is not served).
package workergroups

class WorkerGroup {
    @JvmField
    @Volatile
    var disposed = false

    /** The workers the group holds; a worker taken out is disposed by whoever took it. */
    @JvmField
    val workers = HashSet<Any>()
}
