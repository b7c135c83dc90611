/*
 * Posts one ongoing notification with a body tap and one action per entry in SECTIONS, then stops
 * itself at once. On Android O and later it first creates the low-importance "pinned" channel the
 * builder refers to. Every tap is a PendingIntent that starts MainActivity in a new, cleared task,
 * with the section's name as the action (none for the body) and NOTIFICATION_ID as an extra. A
 * SecurityException from posting is logged and the service still stops.
 */
package com.utils.antivirustoolkit.ui.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.utils.antivirustoolkit.R
import com.utils.antivirustoolkit.ui.MainActivity
import model.RecommendationType

/**
 * Posts the app's pinned notification (the `notification_pinned_*` entries): one action per section
 * the launcher shortcuts also offer. A tap opens MainActivity with the section as the action and the
 * notification's id, so the splash routes there and the notification is cancelled.
 */
class NotificationService : Service() {
    /**
     * Only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_LOW posts without sound. Creating a channel whose id already exists
                // does not add a second one.
                val channel = NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
            }
            val builder = NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification_av)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(open(null))
                .setOngoing(true)
            // Each Triple unpacks to the section, its label string and its icon; actions appear in
            // the list's order.
            for ((section, text, icon) in SECTIONS) builder.addAction(icon, getString(text), open(section))
            // The fixed id makes a repeated start replace the notification rather than add
            // another.
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build())
        } catch (e: SecurityException) {
            logging.ErrorLogger.logException(e)
        }
        // Stops only if no later start has arrived since this one. The notification is not tied to
        // the service, so it stays after the stop.
        stopSelf(startId)
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    private fun open(section: RecommendationType?): PendingIntent {
        // For the body tap section is null, so the intent has no action.
        val intent = Intent(this, MainActivity::class.java).setAction(section?.name)
            .putExtra("notificationId", NOTIFICATION_ID)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The body uses request code -1 and each action its section's ordinal. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching existing PendingIntent, and FLAG_IMMUTABLE keeps the
        // system from filling in the intent.
        return PendingIntent.getActivity(this, section?.ordinal ?: -1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        const val CHANNEL = "pinned"
        const val NOTIFICATION_ID = 1000
        /**
         * Four entries, so four actions.
         */
        val SECTIONS = listOf(
            Triple(RecommendationType.JUNK, R.string.notification_pinned_junk, R.drawable.ic_notification_clean),
            Triple(RecommendationType.APP_MONITORING, R.string.notification_pinned_monitor, R.drawable.ic_notification_monitor),
            Triple(RecommendationType.SENSORS_CALIBRATION, R.string.notification_pinned_sensors, R.drawable.ic_notification_sensors),
            Triple(RecommendationType.ANTIVIRUS, R.string.notification_pinned_av, R.drawable.ic_notification_av)
        )
    }
}
