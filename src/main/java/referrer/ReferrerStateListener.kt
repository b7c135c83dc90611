package referrer

import app.misc.ModalHelper
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import logging.ErrorLogger

/**
 * Kind 21: reads the install referrer once the client is connected and keeps it in the postback
 * preferences with IS_SENT, so later starts do not ask again. When the referrer service is
 * unavailable or unsupported, nothing is stored and the next start tries again.
 */
class ReferrerStateListener(val kind: Int, val client: InstallReferrerClient, val helper: ModalHelper) :
    InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                val details = client.installReferrer
                helper.getPostbackPreferences().edit()
                    .putString("REFERRER", details.installReferrer)
                    .putLong("INSTALL_TIME", details.installBeginTimestampSeconds)
                    .putBoolean("IS_SENT", true)
                    .apply()
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        } finally {
            client.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
