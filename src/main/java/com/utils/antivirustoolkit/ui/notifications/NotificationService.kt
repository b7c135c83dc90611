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
import prefs.TimestampPrefs

/**
 * Posts the app's reminder: at most one a day, each time for the next of the four sections the
 * launcher shortcuts also offer. Its tap opens MainActivity with the section as the action and
 * the notification's id, so the splash routes there and the notification is cancelled.
 */
class NotificationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val now = System.currentTimeMillis()
        val last = TimestampPrefs.getLong(this, "LAST_NOTIFICATION_TIME", 0L)
        if (now - last >= DAY && NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val index = TimestampPrefs.getLong(this, "LAST_NOTIFICATION_INDEX", -1L).toInt() + 1
            val section = SECTIONS[index % SECTIONS.size]
            try {
                post(section, NOTIFICATION_ID + index % SECTIONS.size)
                TimestampPrefs.putLong(this, "LAST_NOTIFICATION_TIME", now)
                TimestampPrefs.putLong(this, "LAST_NOTIFICATION_INDEX", (index % SECTIONS.size).toLong())
            } catch (e: SecurityException) {
                logging.ErrorLogger.logException(e)
            }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    private fun post(section: RecommendationType, id: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        val intent = Intent(this, MainActivity::class.java)
            .setAction(section.name)
            .putExtra("notificationId", id)
            .putExtra("type", "reminder")
            .putExtra("raw", section.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pending = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val (text, icon) = when (section) {
            RecommendationType.JUNK -> R.string.notification_pinned_junk to R.drawable.ic_notification_clean
            RecommendationType.APP_MONITORING -> R.string.notification_pinned_monitor to R.drawable.ic_notification_monitor
            RecommendationType.SENSORS_CALIBRATION -> R.string.notification_pinned_sensors to R.drawable.ic_notification_sensors
            else -> R.string.notification_pinned_av to R.drawable.ic_notification_av
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(icon)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(text))
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(this).notify(id, notification)
    }

    companion object {
        const val CHANNEL = "reminders"
        const val NOTIFICATION_ID = 1000
        const val DAY = 24 * 60 * 60 * 1000L
        val SECTIONS = listOf(
            RecommendationType.JUNK,
            RecommendationType.ANTIVIRUS,
            RecommendationType.APP_MONITORING,
            RecommendationType.SENSORS_CALIBRATION
        )
    }
}
