/*
 * Closes the chain once the train-time search screen arrives: it hides progress and starts the
 * dashboard through a static helper on EditUserActivity.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

internal class ExpressTrainTimeConsumer(
    private val activity: EditUserActivity
): Consumer<TrainTimeSearchScreen> {
    private fun onTrainTimeSearchReady(screen: TrainTimeSearchScreen) {
        // The screen itself is not used; only its arrival matters.
        activity.hideProgress()
        EditUserActivity.startDashBoardActivityWithViewModelsAfterPhone(
            activity)
    }

    override fun accept(t: TrainTimeSearchScreen) {
        onTrainTimeSearchReady(t)
    }
}
