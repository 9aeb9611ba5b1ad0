/*
 * Maps a MenuScreen to the activity's push-notification history source. Because the result is an
 * ObservableSource, the step fits operators such as flatMap that chain the history request after
 * the menu step.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

internal class ExpressFetchHistoryFunction(
    private val activity: EditUserActivity
): Function<MenuScreen, ObservableSource<out PushNotificationHistoryListScreen>> {
    /**
     * The menu screen is ignored. Each call reads pushNotificationHistoryInfo from navigatorClient
     * at that moment, so the result depends only on the client's current state.
     */
    private fun fetchPushNotificationHistory(it: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        return activity.navigatorClient.pushNotificationHistoryInfo
    }

    override fun apply(t: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        return fetchPushNotificationHistory(t)
    }
}
