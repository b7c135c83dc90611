// Stands in for Simple Mobile Tools commons' HashListener (not served).
package com.simplemobiletools.commons.interfaces

interface HashListener {
    fun receivedHash(hash: String, type: Int)
}
