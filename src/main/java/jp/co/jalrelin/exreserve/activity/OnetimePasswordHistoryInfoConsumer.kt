/*
 * Keeps the activity's push-notification history model in step with the stream. Each emitted list
 * screen is wrapped in a new PushNotificationHistoryInfoViewModel.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel

internal class OnetimePasswordHistoryInfoConsumer(
    private val activity: EditUserActivity
): Consumer<PushNotificationHistoryListScreen> {
    private fun updatePushNotificationHistoryInfo(it: PushNotificationHistoryListScreen) {
        // Assigning a new instance replaces, rather than updates, any earlier model, so the latest
        // emission always wins and is what the saver persists.
        activity.pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(
            it
        )
    }

    override fun accept(t: PushNotificationHistoryListScreen) {
        updatePushNotificationHistoryInfo(t)
    }
}
