package g8

import dagger.hilt.android.internal.managers.ComponentSupplier

/** Builds the application component once, on the first d(), from its supplier. */
class h_2(private val supplier: ComponentSupplier) {
    @Volatile
    private var component: Any? = null
    private val lock = Any()

    fun d(): Any {
        component?.let { return it }
        synchronized(lock) {
            if (component == null) component = supplier.get()
            return component!!
        }
    }
}
