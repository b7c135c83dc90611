// Stands in for Gson's ObjectConstructor and UnsafeAllocator under their R8 names (Gson is served).
package instances

import com.google.gson.internal.UnsafeAllocator

typealias InstanceConstructor = com.google.gson.internal.ObjectConstructor<Any?>

/** Creates instances without running a constructor. */
class InstanceAllocator(private val allocator: UnsafeAllocator) {
    fun allocate(type: Class<*>): Any = allocator.newInstance(type)

    companion object {
        val instance = InstanceAllocator(UnsafeAllocator.create())
    }
}
