/*
 * Casts a Screen to ReserveCompleteScreen, the type the token-registration step needs for
 * createTokenRegisterAction.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen

object RegisterTokenToReserveCompleteScreen : Function<Screen, ReserveCompleteScreen> {

    /**
     * Other screen types throw ClassCastException.
     */
    private fun toReserveCompleteScreen(screen: Screen) = screen as ReserveCompleteScreen

    /**
     * screen - 予約完了
     * @param t 予約完了
     * @return ReserveCompleteScreen
     */
    override fun apply(t: Screen): ReserveCompleteScreen = toReserveCompleteScreen(t)
}
