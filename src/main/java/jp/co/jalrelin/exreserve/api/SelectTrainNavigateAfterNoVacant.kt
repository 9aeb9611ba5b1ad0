/*
 * Maps an emitted no-vacancy screen to the screen observable returned when the client's navigator
 * manager validates that screen's seat refresh action.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

internal class SelectTrainNavigateAfterNoVacant(
    private val client: NavigatorClient
) : Function<SeatNoVacantScreen, ObservableSource<out Screen>> {

    override fun apply(
        seatNoVacantScreen: SeatNoVacantScreen
    ): ObservableSource<out Screen> {
        // The action is created by the same screen that is passed as context, so each validation
        // pairs a screen with the action it produced.
        return client.navigatorManager.validateAction(
            seatNoVacantScreen,
            seatNoVacantScreen.createSeatRefreshAction()
        )
    }
}
