/*
 * Stores each PushNotificationHistoryListScreen on the activity as a new
 * PushNotificationHistoryInfoViewModel, overwriting the previous model. The state saver later
 * persists it.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel

internal class ExpressHistoryInfoConsumer(
    private val activity: EditUserActivity
): Consumer<PushNotificationHistoryListScreen> {
    private fun updatePushNotificationHistoryInfo(it: PushNotificationHistoryListScreen) {
        // A fresh model is built for every emission, so after several screens the activity holds
        // the one built from the last.
        activity.pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(it)
    }

    override fun accept(t: PushNotificationHistoryListScreen) {
        updatePushNotificationHistoryInfo(t)
    }
}
