/*
 * Casts to SpecialDiscountInfoScreen the screen reached after BackSpecialDiscountResult's extra
 * back from a preorder advance information screen; any other type throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen

internal object SpecialDiscountInfoScreenCastFromResult : Function<Screen, SpecialDiscountInfoScreen> {
    override fun apply(it: Screen): SpecialDiscountInfoScreen {
        return it as SpecialDiscountInfoScreen
    }
}
