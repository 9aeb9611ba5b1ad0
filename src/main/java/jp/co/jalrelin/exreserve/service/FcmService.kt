/*
 * A Firebase messaging service that turns each received message's data payload into a system
 * notification. The notification opens PushNotificationActivity with the title, body and show_view
 * values. Each refreshed token is handed to DeviceTokenManager.
 */
package jp.co.jalrelin.exreserve.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.PushNotificationActivity
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager

class FcmService : FirebaseMessagingService() {

    companion object {
    }

    // 受信したプッシュ通知のデータをもとに通知を表示する
    private fun showNotification(data: Map<String, String>) {

        // intent data extraction
        val title = data["title"]
        // Absent keys give null, and those nulls are passed on to the intent and notification
        // unchanged.
        val body = data["body"]
        val showView = data["show_view"]

        // build PendingIntent
        val intent = PushNotificationActivity.createIntent(applicationContext, title, body, showView).apply {
            // NEW_TASK is required when starting an activity from a service context. CLEAR_TASK
            // discards any existing task, so the tap starts the activity fresh.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Every notification uses request code 0. FLAG_CANCEL_CURRENT therefore replaces the
        // previous PendingIntent, so only the latest extras are delivered. FLAG_IMMUTABLE is
        // mandatory when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // build Notification
        val builder = NotificationCompat.Builder(applicationContext, getString(R.string.notification_channel_id)).apply {
            setContentTitle(title)
            setContentText(body)
            setSmallIcon(R.drawable.icon_notification_train)
            setColor(ContextCompat.getColor(applicationContext, R.color.dark_cerulean))
            setAutoCancel(true)
            // On Android 8 and later these defaults are ignored in favour of the channel's own
            // settings.
            setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            setContentIntent(pendingIntent)
        }
        val notification = builder.build()

        // show notification
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Because the id is fixed at 1, each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(1, notification)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        showNotification(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DeviceTokenManager.setDeviceToken(applicationContext, token)
    }
}
