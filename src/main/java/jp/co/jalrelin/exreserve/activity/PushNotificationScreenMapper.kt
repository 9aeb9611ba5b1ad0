/*
 * Chains push-notification history after the menu: the emitted MenuScreen is discarded and the
 * navigator client's history source is returned, so the stream continues with a
 * PushNotificationHistoryListScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

internal class PushNotificationScreenMapper(private val activity: LoginActivity)
    : Function<MenuScreen, ObservableSource<out PushNotificationHistoryListScreen>> {
    override fun apply(t: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> = toPushNotificationScreen(t)

    private fun toPushNotificationScreen(ignore: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        // The property is read each time apply runs, so the source current at that moment is used.
        return this.activity.navigatorClient.pushNotificationHistoryInfo
    }
}
