/*
 * Casts a Screen to ProductSelectScreen; BackToProductSelectCheck tests the same type without
 * throwing, while this one throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object BackToProductSelectCast :
    Function<Screen, ProductSelectScreen> {

    override fun apply(it: Screen): ProductSelectScreen = it as ProductSelectScreen
}
