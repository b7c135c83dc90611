// Stands in for kotlinx.coroutines' internal EventLoop delayed task and its queue: a heap node ordered by due time.
package app.concurrent

abstract class DelayedTask(@JvmField val nanoTime: Long) : Comparable<DelayedTask> {
    /** Index in the heap, or -1. */
    @JvmField
    var index: Int = -1

    /** Told the heap that holds this task; nothing reads it back. */
    fun setHeap(heap: DelayedTaskQueue?) {}

    override fun compareTo(other: DelayedTask): Int = nanoTime.compareTo(other.nanoTime)
}

class DelayedTaskQueue : ScheduledHeap()
