/*
 * Each time a train number search screen is emitted, replaces the activity's time search and
 * number search view models, the time model first. Both are built with the language and the
 * activity's current flow. The time model uses the screen captured at construction and the number
 * model uses the emitted one.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class TempHoldingViewModelInitializer(private val activity: ReserveActivity, private val screen: NormalScreen,
                                               private val language: LocalizeLanguage) : Consumer<TrainNumberSearchScreen> {
    override fun accept(trainNumberScreen: TrainNumberSearchScreen) =
            initTempHoldingViewModels(trainNumberScreen)

    fun initTempHoldingViewModels(trainNumberScreen: TrainNumberSearchScreen) {
        // The captured screen must be a TrainTimeSearchScreen, or this cast throws
        // ClassCastException on the stream.
        activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(activity, screen as TrainTimeSearchScreen, language, activity.currentFlow)
        activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(activity, trainNumberScreen, language, activity.currentFlow)
    }
}
