/*
 * Casts a Screen to ProductSelectScreen as an RxJava Function; if the emitted screen is another
 * type, ClassCastException is thrown.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

object CastToProductSelectScreen: Function<Screen, ProductSelectScreen> {

    override fun apply(newScreen: Screen): ProductSelectScreen {
        return newScreen as ProductSelectScreen
    }
}
