/*
 * Chains the reservation list after a screen: whatever Screen is emitted is ignored, and the
 * navigator client's reservation list source takes its place in the stream.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

internal class ReserveListScreenMapper(private val activity: LoginActivity)
    : Function<Screen, ObservableSource<out ReserveListScreen>> {
    override fun apply(t: Screen): ObservableSource<out ReserveListScreen> = toReserveList(t)

    private fun toReserveList(ignore: Screen): ObservableSource<out ReserveListScreen> {
        // The screen's value plays no part; only the fact that it was emitted drives the switch.
        return this.activity.navigatorClient.reservationListScreen
    }
}
