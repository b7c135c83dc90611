// Stands in for a play-services-base internal (not served): the connection check it declares.
package com.google.android.gms.common.internal

interface zaj {
    fun isConnected(): Boolean
}
