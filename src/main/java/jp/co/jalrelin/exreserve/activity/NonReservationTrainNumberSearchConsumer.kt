/*
 * Receives each train number search screen and stores a new TrainNumberSearchViewModel, built with
 * the parent's activity and language, on the activity; in the group mapper's doOnNext the screen
 * still flows on unchanged.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class NonReservationTrainNumberSearchConsumer(private val parent: NonReservationScreenGroupMapper)
    : Consumer<TrainNumberSearchScreen> {

    override fun accept(
        it: TrainNumberSearchScreen
    ) {
        // Replaces any earlier trainNumberSearchViewModel; the activity is its context.
        parent.activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(
            parent.activity,
            it,
            parent.language
        )
    }
}
