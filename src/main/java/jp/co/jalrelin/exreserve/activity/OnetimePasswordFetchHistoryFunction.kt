/*
 * Maps a MenuScreen to the navigator client's push-notification history source. This lets the
 * history request follow the menu step in a chained stream.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

internal class OnetimePasswordFetchHistoryFunction(
    private val activity: EditUserActivity
): Function<MenuScreen, ObservableSource<out PushNotificationHistoryListScreen>> {
    private fun fetchPushNotificationHistory(
        it: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        // The menu screen passed in is unused. pushNotificationHistoryInfo is read from the
        // activity's navigatorClient on every call, so each emission gets the client's current
        // source.
        return activity.navigatorClient.pushNotificationHistoryInfo
    }

    override fun apply(
        t: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        return fetchPushNotificationHistory(t)
    }
}
