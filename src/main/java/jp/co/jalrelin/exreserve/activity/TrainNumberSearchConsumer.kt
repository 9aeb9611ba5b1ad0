/*
 * Builds the three train-search view models once a train-number search screen arrives. It combines
 * the emitted screen with the screen and route parameter given at construction. The time-search
 * and non-reserved-seat models both come from the constructor screen, and the train-number model
 * comes from the emitted one. It then copies the activity's search site into the route parameter.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.RouteSearchSiteParameter
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

internal class TrainNumberSearchConsumer(
    private val activity: LoginActivity,
    private val screen: Screen,
    private val parameter: RouteSearchSiteParameter
) : Consumer<TrainNumberSearchScreen> {
    override fun accept(t: TrainNumberSearchScreen) = openSearchScreens(t)

    private fun openSearchScreens(trainNumberSearchScreen: TrainNumberSearchScreen) {
        // The language is detected once, so all three view models share the same value.
        val language = LocalizeLanguageManager.detectLanguage()
        // The constructor screen must be a TrainTimeSearchScreen; otherwise this cast throws
        // ClassCastException before any view model is stored.
        this.activity.trainTimeSearchViewModel = TrainTimeSearchViewModel(this.activity, this.screen as TrainTimeSearchScreen, language)
        this.activity.trainNumberSearchViewModel = TrainNumberSearchViewModel(this.activity, trainNumberSearchScreen, language)
        this.activity.trainNonReservedSeatSearchViewModel =
            TrainNonReservedSeatSearchViewModel(this.activity, this.screen as TrainTimeSearchScreen, language)
        // The search site is copied only after all three view models are stored.
        this.parameter.setSearchSite(this.activity.searchSite)
    }
}
