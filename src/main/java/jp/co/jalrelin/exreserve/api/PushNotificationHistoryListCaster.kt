/*
 * Casts the next Screen to PushNotificationHistoryListScreen for use in an RxJava map; a screen of
 * any other type throws ClassCastException, which the stream delivers to its subscriber as an
 * error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen

object PushNotificationHistoryListCaster : Function<Screen, PushNotificationHistoryListScreen> {
    override fun apply(newScreen: Screen): PushNotificationHistoryListScreen = run {
        return@run newScreen as PushNotificationHistoryListScreen
    }
}
