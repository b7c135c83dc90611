// Stand-in for the cloud scan SDK's client builder (not served).
package config

import android.content.Context
import region.ProgressLocale

/**
 * Builds the scan client. Region and the connect/socket timeouts (ms) configured the cloud look-up;
 * the local engine that stands in for it has no network, so it does not use them.
 */
class ProgressConfigBuilder(private val context: Context) {
    var locale = ProgressLocale.INTL
    var adIntervalMillis = 0
    var adIntervalAfterFailureMillis = 0

    fun build() = ProgressState(context.applicationContext)
}
