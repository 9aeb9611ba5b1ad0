/*
 * Builds a new train number search view model from each emitted train number screen and the
 * language given at construction, and stores it on the activity. Each emission overwrites the
 * previous model.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

internal class BackToHomeTrainNumberInitializer(private val activity: ReserveActivity, private val language: LocalizeLanguage)
    : Consumer<TrainNumberSearchScreen> {
    override fun accept(screen: TrainNumberSearchScreen) =
            initTrainNumberViewModel(screen)

    fun initTrainNumberViewModel(screen: TrainNumberSearchScreen) { activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(activity, screen, language) }
}
