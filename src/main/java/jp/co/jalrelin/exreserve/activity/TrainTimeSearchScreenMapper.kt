/*
 * Chains train search after push-notification history. The emitted history list screen is
 * discarded and the navigator client's train search observable is returned, so the stream
 * continues with a TrainTimeSearchScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class TrainTimeSearchScreenMapper(private val activity: LoginActivity)
    : Function<PushNotificationHistoryListScreen, ObservableSource<out TrainTimeSearchScreen>> {
    override fun apply(t: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> = toTrainTimeSearchScreen(t)

    private fun toTrainTimeSearchScreen(ignore: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> {
        // trainSearchScreen() is called each time apply runs, so each history emission asks for a
        // new train search source.
        return this.activity.navigatorClient.trainSearchScreen()
    }
}
