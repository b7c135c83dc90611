// Stands in for kotlinx.coroutines' internal EventLoop delayed task (R8 name r0): a heap node ordered by due time.
package ta

abstract class r0(@JvmField val nanoTime: Long) : Comparable<r0> {
    /** Index in the heap, or -1. */
    @JvmField
    var b: Int = -1

    /** Told the heap that holds this task; nothing reads it back. */
    fun c(heap: s0_2?) {}

    override fun compareTo(other: r0): Int = nanoTime.compareTo(other.nanoTime)
}
