// Stands in for Guava's InternalFutureFailureAccess (Guava is not served): a future that can report its failure without blocking.
package futures

abstract class FailureAwareFuture {
    abstract fun failureCause(): Throwable?
}
