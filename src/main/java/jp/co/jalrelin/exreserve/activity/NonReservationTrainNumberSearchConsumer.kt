package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class NonReservationTrainNumberSearchConsumer(private val parent: NonReservationScreenGroupMapper)
    : Consumer<TrainNumberSearchScreen> {

    override fun accept(
        it: TrainNumberSearchScreen
    ) {
        // Replaces any earlier trainNumberSearchViewModel, using the activity's current
        // advance-order flag and search parameters.
        parent.activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(
            it,
            parent.language,
            parent.activity.isAdvancePreOrder,
            parent.activity.searchParams
        )
    }
}
