/*
 * Stores the push device token through an Esperandro-generated DeviceTokenPreference and reports
 * whether notifications can reach the user. getDeviceToken turns a missing token into an empty
 * string, and hasDeviceToken treats null and empty alike as absent. isNotificationEnabled checks
 * the app's own notification channel on Android 8.0 and later, and only the app-wide setting below
 * that.
 */
package jp.co.jalrelin.exreserve.manager

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import de.devland.esperandro.Esperandro

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.preference.DeviceTokenPreference

object DeviceTokenManager {

    /**
     * Get device token.
     *
     * @return deviceToken
     */
    fun getDeviceToken(context: Context): String {
        val preferences: DeviceTokenPreference = Esperandro.getPreferences(DeviceTokenPreference::class.java, context)
        return preferences.deviceToken().orEmpty()
    }

    /**
     * Returns token availability.
     *
     * @return available
     */
    fun hasDeviceToken(context: Context): Boolean {
        val preferences: DeviceTokenPreference = Esperandro.getPreferences(DeviceTokenPreference::class.java, context)
        return !preferences.deviceToken().isNullOrEmpty()
    }

    /**
     * Set device token.
     */
    fun setDeviceToken(context: Context, deviceToken: String) {
        val preferences: DeviceTokenPreference = Esperandro.getPreferences(DeviceTokenPreference::class.java, context)
        preferences.deviceToken(deviceToken)
    }

    fun isNotificationEnabled(context: Context): Boolean {
        // バージョンによって分岐する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知の許可状態の取得処理
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val exchangeChannelId = context.getString(R.string.notification_channel_id)
            // The existing channel ids are collected so that a channel not yet created yields
            // false, rather than a null channel further down.
            val andoroidChanels = notificationManager.notificationChannels.asSequence().map {
                it.id
            }
            return if (exchangeChannelId in andoroidChanels) {
                val channel = notificationManager.getNotificationChannel(context.getString(R.string.notification_channel_id))
                // Both the app-wide switch and the channel must be on; a channel the user set to
                // IMPORTANCE_NONE counts as disabled.
                notificationManager.areNotificationsEnabled() && channel.importance != NotificationManager.IMPORTANCE_NONE
            } else {
                false
            }
        } else {
            // バージョン8未満はアプリ全体の通知許可状態のみを確認する
            val manager = NotificationManagerCompat.from(context)
            return manager.areNotificationsEnabled()
        }
    }
}
