/*
 * Sets the activity's trainTimeSearchViewModel from each screen, replacing any earlier one; the
 * cast throws ClassCastException unless the screen is a TrainTimeSearchScreen, so only such
 * screens may arrive.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class ConflictTrainTimeSearchConsumer(private val parent:  ConflictScreenGroupMapper) : Consumer<NormalScreen> {

    override fun accept(it: NormalScreen) {
        parent.activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(
                parent.activity,
                it as TrainTimeSearchScreen,
                parent.language)
    }
}
