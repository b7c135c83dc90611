// Stands in for the AdMob SDK's initialization status types (not served).
package com.google.android.gms.ads.initialization

interface AdapterStatus

interface InitializationStatus {
    fun getAdapterStatusMap(): Map<String, AdapterStatus>
}
