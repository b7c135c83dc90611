// Stands in for Glide's ArrayPool as the R8-copied encoder calls it (type first, then size).
package pools

interface ArrayPool {
    fun get(type: Class<*>, size: Int): Any
    fun put(array: Any)
}
