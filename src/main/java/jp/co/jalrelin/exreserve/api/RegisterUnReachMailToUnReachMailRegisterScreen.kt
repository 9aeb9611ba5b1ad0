/*
 * Casts a Screen to UnReachMailRegisterScreen for the next step of an RxJava chain.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailRegisterScreen

object RegisterUnReachMailToUnReachMailRegisterScreen : Function<Screen, UnReachMailRegisterScreen> {
    /**
     * A screen of the wrong type throws ClassCastException rather than yielding null.
     */
    private fun toUnReachMailRegisterScreen(screen: Screen) = screen as UnReachMailRegisterScreen
    /**
     * screen - UnReachMailRegisterScreen
     * @param t 新しい画面
     * @return UnReachMailRegisterScreen
     */
    override fun apply(t: Screen): UnReachMailRegisterScreen = toUnReachMailRegisterScreen(t)
}
