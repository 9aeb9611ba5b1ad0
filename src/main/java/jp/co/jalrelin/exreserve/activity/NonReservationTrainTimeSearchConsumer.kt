/*
 * Stores a new TrainTimeSearchViewModel on the activity for each screen, replacing any earlier
 * one; language and activity come from the parent group mapper, and the screen itself passes on
 * unchanged through doOnNext.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class NonReservationTrainTimeSearchConsumer(private val parent: NonReservationScreenGroupMapper)
    : Consumer<NormalScreen> {

    override fun accept(
        it: NormalScreen
    ) {
        // The cast throws ClassCastException on other screens; the activity is the context.
        parent.activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(
            parent.activity,
            it as TrainTimeSearchScreen,
            parent.language
        )
    }
}
