/*
 * Moves a chain on from a loaded push notification history screen to the train time search screen.
 * apply hands off to loadTrainTimeSearch, which returns the source from the EditUserActivity's
 * navigatorClient.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

/**
 * [io.reactivex.rxjava3.functions.Function] to load the train time search screen
 */
class LoadTrainTimeSearchFunction(
    private val activity: EditUserActivity
) : Function<PushNotificationHistoryListScreen, ObservableSource<out TrainTimeSearchScreen>> {

    override fun apply(t: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> {
        return loadTrainTimeSearch(t)
    }

    fun loadTrainTimeSearch(it: PushNotificationHistoryListScreen): ObservableSource<out TrainTimeSearchScreen> {
        // trainSearchScreen() is called once for each upstream item that reaches apply.
        return activity.navigatorClient.trainSearchScreen()
    }
}
