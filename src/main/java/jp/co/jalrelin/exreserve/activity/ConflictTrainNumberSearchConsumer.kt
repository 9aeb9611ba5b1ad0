package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class ConflictTrainNumberSearchConsumer(private val parent: ConflictScreenGroupMapper) : Consumer<TrainNumberSearchScreen> {

    override fun accept(it: TrainNumberSearchScreen) {
        // The view model is built when the screen arrives; the activity is its context.
        parent.activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(
                parent.activity,
                it,
                parent.language)
    }
}
