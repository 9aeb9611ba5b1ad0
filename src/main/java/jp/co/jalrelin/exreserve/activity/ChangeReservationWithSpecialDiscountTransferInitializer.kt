/*
 * Sets the activity's time search and number search view models, in that order, each time a train
 * number search screen is emitted. The time model is built from the screen captured at
 * construction and the number model from the emitted screen, both with the activity's current
 * flow.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class ChangeReservationWithSpecialDiscountTransferInitializer(private val activity: ReserveActivity, private val screen: NormalScreen,
                                                                       private val language: LocalizeLanguage) : Consumer<TrainNumberSearchScreen> {
    override fun accept(trainNumberScreen: TrainNumberSearchScreen) {
        initSpecialDiscountViewModels(trainNumberScreen)
    }

    fun initSpecialDiscountViewModels(trainNumberScreen: TrainNumberSearchScreen) {
        // Casting the captured screen fails with ClassCastException unless it is a
        // TrainTimeSearchScreen. currentFlow is read when each item arrives, so a flow change made
        // earlier is picked up.
        activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(activity, screen as TrainTimeSearchScreen, language, activity.currentFlow)
        activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(activity, trainNumberScreen, language, activity.currentFlow)
    }
}
