// R8's name for Dagger's DoubleCheck (dagger.internal): a provider that caches its delegate's first instance.
package j8

/**
 * Caches the first instance its delegate [a] gives: [b] holds it, or [c] until the first get().
 * The delegate is dropped once the instance exists.
 */
class a_2 : c {
    @JvmField
    var a: c? = null

    @JvmField
    @Volatile
    var b: Any? = c

    override fun get(): Any? {
        var result = b
        if (result === c) {
            synchronized(this) {
                result = b
                if (result === c) {
                    result = a!!.get()
                    b = result
                    a = null
                }
            }
        }
        return result
    }

    companion object {
        /** Marks "not built yet"; no real instance is ever this object. */
        @JvmField
        val c = Any()
    }
}
