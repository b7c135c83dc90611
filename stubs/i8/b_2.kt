// R8's name for Hilt's GeneratedComponentManager (dagger.hilt.internal).
package i8

/** Owns a component and builds it on first use: d() returns it. */
interface b_2 {
    fun d(): Any
}
