package jp.co.jalrelin.exreserve.model

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.R

/**
 * @brief 運転見合わせ・遅延の通知設定.
 *
 * @property isEnabledLongDelayNotify 長時間遅延の通知
 * @property isEnabledSMSNotification 運転見合わせ通知(SMS)
 * @property isEnabledSMSNotificationInit SMS通知を選べるか
 * @property longDelayChoice 通知する遅延時間(分)
 * @property choiceListForLongDelay 遅延時間の選択肢(分)
 * @property sendTime 通知する時刻(時)
 * @property choiceListForSendTime 時刻の選択肢(時)
 * @property isEnabledPushNotification プッシュ通知での予約一覧表示. Null when not set on this
 * screen.
 */
data class NotificationTrainDelay(
    val isEnabledLongDelayNotify: Boolean,
    val isEnabledSMSNotification: Boolean,
    val isEnabledSMSNotificationInit: Boolean,
    val longDelayChoice: Int,
    val choiceListForLongDelay: List<Int>,
    val sendTime: Int,
    val choiceListForSendTime: List<Int>,
    val isEnabledPushNotification: Boolean? = null
) : Serializable {

    companion object {

        /** 遅延時間の表示文言 */
        fun getLongDelayChoiceText(context: Context, minutes: Int): String =
            context.getString(R.string.notification_train_delay_long_delay_format, minutes)

        /** 通知時刻の表示文言 */
        fun getSendTimeText(context: Context, hour: Int): String =
            context.getString(R.string.notification_train_delay_send_time_format, hour)

        /** 電話番号の表示文言. An empty number reads as not registered. */
        fun getPhoneNumberDisplayText(context: Context, phoneNumber: String?): String =
            if (phoneNumber.isNullOrEmpty()) context.getString(R.string.notification_train_delay_unregistered) else phoneNumber

        /** 携帯電話番号の表示文言. An empty number reads as not registered. */
        fun getMobileNumberDisplayText(context: Context, mobileNumber: String?): String =
            if (mobileNumber.isNullOrEmpty()) context.getString(R.string.notification_train_delay_unregistered) else mobileNumber
    }
}
