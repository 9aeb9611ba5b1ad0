/*
 * Maps a PushNotificationHistoryListScreen to a new train-time search source from the activity's
 * navigator client. The search therefore starts only after history has been received.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class OnetimePasswordFetchTrainTimeFunction(
    private val activity: EditUserActivity
): Function<PushNotificationHistoryListScreen, ObservableSource<out TrainTimeSearchScreen>> {
    private fun fetchTrainTimeSearch(it: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> {
        // trainSearchScreen is called once per incoming history screen, and the history data is
        // not passed along; the screen only signals that the earlier step finished.
        return activity.navigatorClient.trainSearchScreen()
    }

    override fun apply(t: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> {
        return fetchTrainTimeSearch(t)
    }
}
