/*
 * When a train number search screen arrives, sets the activity's time search and number search
 * view models, the time model first, passing the activity's current flow to each. The time model
 * is built from the screen given at construction, not from the emitted one.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class ChangeReservationInitializer(private val activity: ReserveActivity, private val screen: NormalScreen
                                           , private val language: LocalizeLanguage) : Consumer<TrainNumberSearchScreen> {
    override fun accept(trainNumberScreen: TrainNumberSearchScreen) =
            initReservationViewModels(trainNumberScreen)

    fun initReservationViewModels(trainNumberScreen: TrainNumberSearchScreen) {
        // The constructor screen is cast to TrainTimeSearchScreen here, so any other type throws
        // ClassCastException on accept. currentFlow is read at accept time, not at construction.
        activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(activity, screen as TrainTimeSearchScreen, language, activity.currentFlow)
        activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(activity, trainNumberScreen, language, activity.currentFlow)
    }
}
