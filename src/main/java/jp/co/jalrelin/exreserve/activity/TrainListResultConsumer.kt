/*
 * Passes the adult count, child count and departure date from each train list screen to the
 * activity in one call, then hands the activity the screen's localized message.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer

import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal class TrainListResultConsumer(private val activity: ReserveActivity)
    : Consumer<TrainListScreen> {
    override fun accept(screen: TrainListScreen) =
            applyTrainListResult(screen)

    fun applyTrainListResult(screen: TrainListScreen) {
        activity.onPassengerCountsChanged(screen.adultNum(), screen.childNum(), screen.departureDate())
        activity.handleLocalizeMessage(screen.localizeMessage)
    }
}
