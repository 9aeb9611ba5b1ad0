/*
 * Rebuilds both the activity's time search view model and its non-reserved seat search view model
 * from the same emitted screen and language. Both fields are overwritten on every emission. Unlike
 * the change and temp-holding initializers, no current-flow argument is passed here.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class BackToHomeViewModelInitializer(private val activity: ReserveActivity, private val language: LocalizeLanguage)
    : Consumer<TrainTimeSearchScreen> {
    override fun accept(screen: TrainTimeSearchScreen) =
            initSearchViewModels(screen)

    fun initSearchViewModels(screen: TrainTimeSearchScreen) {
        activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(activity, screen, language)
        activity.trainNonReservedSeatSearchViewModel = TrainNonReservedSeatSearchViewModel(activity, screen, language)
    }
}
