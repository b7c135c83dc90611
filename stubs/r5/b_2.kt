// R8's holder of kotlinx.coroutines.channels' Channel() factory (its $default form).
package r5

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

object b_2 {
    @JvmStatic
    fun a(capacity: Int, overflow: BufferOverflow, onUndelivered: ((Any?) -> Unit)?, mask: Int): Channel<Any?> =
        Channel(capacity, overflow, onUndelivered)
}
