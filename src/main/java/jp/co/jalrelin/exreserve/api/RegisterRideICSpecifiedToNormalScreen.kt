/*
 * Casts an incoming Screen to NormalScreen, for use as an RxJava Function in a chain of screen
 * transitions.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object RegisterRideICSpecifiedToNormalScreen : Function<Screen, NormalScreen> {

    /**
     * Input that is not a NormalScreen throws ClassCastException.
     */
    private fun toNormalScreen(newScreen: Screen) = newScreen as NormalScreen

    /**
     *  @param t 通常画面
     *  @return NormalScreen
     */
    override fun apply(t: Screen): NormalScreen = toNormalScreen(t)

}
