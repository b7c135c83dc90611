/*
 * Keeps DelayedTask nodes in items as a binary heap where no parent compares greater than its
 * children, so slot 0 holds the smallest. insert grows the array, appends and sifts up; removeAt
 * fills the gap with the last node and sifts it up or down; swap keeps each node's index equal to
 * its slot. insert casts this to DelayedTaskQueue and throws for any other instance.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Array-backed binary min-heap of scheduled nodes. The size lives in a volatile field
 * that is read and written through [SIZE_UPDATER].
 */
open class ScheduledHeap
{
    @Volatile private var `_size$volatile` = 0

    fun insert(node: DelayedTask)
    {
        node.setHeap(this as DelayedTaskQueue)
        var items = this.items
        if (items == null)
        {
            items = arrayOfNulls<DelayedTask?>(4)
            this.items = items
        }
        else if (SIZE_UPDATER.get(this) >= items.size)
        {
            // A full array doubles to 4, 8, 16 slots and so on, with copyOf filling the new slots
            // with null.
            items = items.copyOf(SIZE_UPDATER.get(this) * 2)
            this.items = items
        }
        val pos = SIZE_UPDATER.get(this)
        SIZE_UPDATER.set(this, pos + 1)
        items[pos] = node
        // The node keeps its slot in index, kept in step by swap and set to -1 on removal.
        node.index = pos
        siftUp(pos)
    }

    fun removeAt(i: Int): DelayedTask
    {
        val items = this.items!!
        // The size drops first, so it now equals the last node's slot; when i is that slot nothing
        // moves and that node is the one returned.
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1)
        var index = i
        if (index < SIZE_UPDATER.get(this))
        {
            // move the last node into the gap, then restore the heap order up or down
            swap(index, SIZE_UPDATER.get(this))
            val parent = (index - 1) / 2
            // A moved-in last node smaller than its new parent is sifted up; otherwise it sinks
            // toward the smaller child until neither child is smaller.
            if (index > 0 && items[index]!! < items[parent]!!)
            {
                swap(index, parent)
                siftUp(parent)
            }
            else
                while (true)
                {
                    var left = 2 * index + 1
                    if (left >= SIZE_UPDATER.get(this)) break
                    val current = this.items!!
                    val right = left + 1
                    if (right < SIZE_UPDATER.get(this) && current[right]!! < current[left]!!) left = right
                    if (current[index]!! <= current[left]!!) break
                    swap(index, left)
                    index = left
                }
        }
        // The removed node now sits at the old last slot, which is cleared while the node is
        // detached.
        val node = items[SIZE_UPDATER.get(this)]!!
        node.setHeap(null)
        node.index = -1
        items[SIZE_UPDATER.get(this)] = null
        return node
    }

    fun siftUp(i: Int)
    {
        var index = i
        while (index > 0)
        {
            val items = this.items!!
            val par = (index - 1) / 2
            if (items[par]!! <= items[index]!!) break
            swap(index, par)
            index = par
        }
    }

    fun swap(index: Int, target: Int)
    {
        val items = this.items!!
        val tmp = items[target]!!
        items[target] = items[index]!!
        items[index] = tmp
        items[index]!!.index = index
        items[target]!!.index = target
    }

    var items: Array<DelayedTask?>? = null

    companion object
    {
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<ScheduledHeap> =
            AtomicIntegerFieldUpdater.newUpdater(ScheduledHeap::class.java, "_size\$volatile")
    }
}
