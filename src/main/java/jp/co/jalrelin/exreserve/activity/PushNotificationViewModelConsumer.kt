/*
 * Builds a PushNotificationHistoryInfoViewModel from each emitted history list screen and stores
 * it on the activity.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel

internal class PushNotificationViewModelConsumer(private val activity: LoginActivity)
    : Consumer<PushNotificationHistoryListScreen> {
    override fun accept(t: PushNotificationHistoryListScreen) = createPushNotificationViewModel(t)

    private fun createPushNotificationViewModel(screen: PushNotificationHistoryListScreen) {
        // Each emission replaces the activity's previous view model.
        this.activity.pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(screen)
    }
}
