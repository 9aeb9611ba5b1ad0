/*
 * Narrows a Screen to RideICSpecifiedConfirmScreen so that later steps of an RxJava chain can use
 * that screen's own members.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

object RegisterRideICSpecifiedToRideICSpecifiedConfirmScreen : Function<Screen, RideICSpecifiedConfirmScreen> {

    /**
     * The cast throws ClassCastException if the input is any other screen type.
     */
    private fun toRideICSpecifiedConfirmScreen(newScreen: Screen) = newScreen as RideICSpecifiedConfirmScreen

    /**
     *  @param t 新しい画面
     *  @return RideICSpecifiedConfirmScreen
     */
    override fun apply(t: Screen): RideICSpecifiedConfirmScreen = toRideICSpecifiedConfirmScreen(t)
}
