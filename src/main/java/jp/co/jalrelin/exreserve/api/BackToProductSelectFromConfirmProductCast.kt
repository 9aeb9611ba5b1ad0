/*
 * Same cast as BackToProductSelectCast, Screen to ProductSelectScreen, throwing ClassCastException
 * when the argument is of another type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object BackToProductSelectFromConfirmProductCast :
    Function<Screen, ProductSelectScreen> {

    override fun apply(newScreen: Screen): ProductSelectScreen = newScreen as ProductSelectScreen
}
