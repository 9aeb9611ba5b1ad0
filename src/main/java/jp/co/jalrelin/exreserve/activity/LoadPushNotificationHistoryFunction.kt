/*
 * Maps each MenuScreen in an RxJava chain to the push notification history source held by the
 * EditUserActivity's navigatorClient. Its signature fits operators that switch one stream to
 * another, such as flatMap.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

/**
 * [io.reactivex.rxjava3.functions.Function] to load push notification history information
 */
class LoadPushNotificationHistoryFunction(
    private val activity: EditUserActivity
) : Function<MenuScreen, ObservableSource<out PushNotificationHistoryListScreen>> {

    override fun apply(t: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        return loadPushNotificationHistory(t)
    }

    /**
     * The pushNotificationHistoryInfo property is read anew on every call rather than cached here.
     */
    fun loadPushNotificationHistory(it: MenuScreen): ObservableSource<out PushNotificationHistoryListScreen> {
        return activity.navigatorClient.pushNotificationHistoryInfo
    }
}
