// Stands in for Glide's HardwareConfigState gate (its flag is private in the served Glide).
package bitmaps

import java.util.concurrent.atomic.AtomicBoolean

class HardwareBitmapGate private constructor() {
    @JvmField
    val unblocked = AtomicBoolean(false)

    companion object {
        private val instance = HardwareBitmapGate()

        @JvmStatic
        fun getInstance(): HardwareBitmapGate = instance
    }
}
