package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * Expects a NormalScreen; any other screen type throws ClassCastException, reported downstream as
 * an error.
 */
object RemindPasswordToNormalScreen: Function<Screen, NormalScreen> {
    /**
     * @param it 通常画面
     * @return NormalScreen
     */
    private fun toNormalScreen(it: Screen) = it as NormalScreen
    /**
     *  @param t 一般画面
     *  @return NormalScreen
     */
    override fun apply(t: Screen): NormalScreen = toNormalScreen(t)
}
