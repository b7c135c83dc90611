// R8's name for Hilt's ApplicationComponentManager (dagger.hilt.android.internal.managers).
package g8

import dagger.hilt.android.internal.managers.ComponentSupplier

/** Builds the application component once, on the first d(), from its supplier. */
class h_2(supplier: ComponentSupplier) {
    private val component: Any by lazy { supplier.get() }

    fun d(): Any = component
}
