/*
 * Builds a ReserveListViewModel from each emitted reservation list screen and stores it on the
 * activity, replacing any earlier one.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

internal class ReserveListViewModelConsumer(private val activity: LoginActivity) : Consumer<ReserveListScreen> {
    override fun accept(t: ReserveListScreen) {
        createReserveListViewModel(t)
    }

    private fun createReserveListViewModel(screen: ReserveListScreen) {
        // Runs once per emission, so a stream that emits twice builds two view models and keeps
        // the last.
        activity.reserveListViewModel = ReserveListViewModel(screen)
    }
}
