/*
 * Builds a PushNotificationHistoryInfoViewModel from each emitted history list screen and stores
 * it on the EditUserActivity. The consumer only assigns the field.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel

/**
 * [io.reactivex.rxjava3.functions.Consumer] to open push notification history information
 */
class OpenPushNotificationHistoryInfoConsumer(
    private val activity: EditUserActivity
) : Consumer<PushNotificationHistoryListScreen> {
    override fun accept(t: PushNotificationHistoryListScreen) {
        openPushNotificationHistoryInfo(t)
    }

    private fun openPushNotificationHistoryInfo(it: PushNotificationHistoryListScreen) {
        // Each new emission overwrites the field, so only the view model from the most recent
        // history screen is kept.
        activity.pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(
            it
        )
    }
}
