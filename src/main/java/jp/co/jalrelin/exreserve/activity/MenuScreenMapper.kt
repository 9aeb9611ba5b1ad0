/*
 * Chains the menu after the reservation list: the emitted ReserveListScreen is discarded and the
 * navigator client's menu screen observable is returned in its place, so the stream continues with
 * the menu screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

internal class MenuScreenMapper(private val activity: LoginActivity)
    : Function<ReserveListScreen, ObservableSource<out MenuScreen>> {
    override fun apply(t: ReserveListScreen): ObservableSource<out MenuScreen> = toMenuScreen(t)

    private fun toMenuScreen(ignore: ReserveListScreen): ObservableSource<out MenuScreen> {
        return this.activity.navigatorClient.menuScreenObservable()
    }
}
