/*
 * Casts each incoming Screen to NormalScreen so that a following RxJava step receives the narrower
 * type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object RegisterRideICCardsFromEditToNormalScreen : Function<Screen, NormalScreen> {

    /**
     * A screen that is not a NormalScreen throws ClassCastException here.
     */
    private fun toNormalScreen(newScreen: Screen) = newScreen as NormalScreen

    /**
     *  @param t 一般画面
     *  @return NormalScreen
     */
    override fun apply(t: Screen): NormalScreen = toNormalScreen(t)

}
