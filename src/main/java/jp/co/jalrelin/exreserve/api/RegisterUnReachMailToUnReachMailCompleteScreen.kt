/*
 * Casts a Screen to UnReachMailCompleteScreen so that a following RxJava step receives that
 * concrete type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailCompleteScreen

object RegisterUnReachMailToUnReachMailCompleteScreen : Function<Screen, UnReachMailCompleteScreen> {
    /**
     * Input of any other type throws ClassCastException, which the RxJava operator applying this
     * function reports as an error.
     */
    private fun toUnReachMailCompleteScreen(screen: Screen) = screen as UnReachMailCompleteScreen
    /**
     * screen - UnReachMailCompleteScreen
     * @param t UnReachMailCompleteScreen
     * @return UnReachMailCompleteScreen
     */
    override fun apply(t: Screen): UnReachMailCompleteScreen = toUnReachMailCompleteScreen(t)
}
