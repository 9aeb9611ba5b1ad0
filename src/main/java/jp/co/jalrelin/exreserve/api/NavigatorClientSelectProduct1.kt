/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to ProductSelectScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

/**
 * [Screen]を[ProductSelectScreen]にキャストする。
 */
internal object NavigatorClientSelectProduct1 : Function<Screen, ProductSelectScreen> {

    /**
     * A screen of any other type makes the cast throw ClassCastException.
     */
    override fun apply(t: Screen): ProductSelectScreen = t as ProductSelectScreen
}
