// Stands in for a play-services-base internal (not served): a client that is never connected.
package com.google.android.gms.common.api.internal

open class zabe {
    open val isConnected: Boolean get() = false
}
