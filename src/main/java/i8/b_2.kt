package i8

/** Owns a component and builds it on first use: d() returns it. */
interface b_2 {
    fun d(): Any
}
