package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class ConflictTrainNumberSearchConsumer(private val parent: ConflictScreenGroupMapper) : Consumer<TrainNumberSearchScreen> {

    override fun accept(it: TrainNumberSearchScreen) {
        // isAdvancePreOrder and searchParams are read when the screen arrives, so the view model
        // takes the activity's values at that moment.
        parent.activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(
                it,
                parent.language,
                parent.activity.isAdvancePreOrder,
                parent.activity.searchParams)
    }
}
