/*
 * Reports whether a Screen is a ProductSelectScreen; unlike BackToProductSelectCast it returns
 * false instead of throwing on other types.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object BackToProductSelectCheck : Function<Screen, Boolean> {

    override fun apply(it: Screen): Boolean {
        return it is ProductSelectScreen
    }
}
