/*
 * Final step once the train time search screen arrives. It hides the EditUserActivity's progress
 * dialog, then calls startDashBoardActivityWithViewModelsAfterPhone.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

/**
 * [io.reactivex.rxjava3.functions.Consumer] for after loaded train time search
 */
class OnTrainTimeSearchLoadedConsumer(private val activity: EditUserActivity) :
    Consumer<TrainTimeSearchScreen> {

    override fun accept(t: TrainTimeSearchScreen) {
        onTrainTimeSearchLoaded(t)
    }

    private fun onTrainTimeSearchLoaded(screen: TrainTimeSearchScreen) {
        // The dialog is dismissed first, before the dashboard start is requested.
        activity.dismissProgressDialog()

        activity.startDashBoardActivityWithViewModelsAfterPhone()
    }
}
