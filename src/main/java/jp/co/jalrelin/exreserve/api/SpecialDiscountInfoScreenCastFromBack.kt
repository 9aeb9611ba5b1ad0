/*
 * Narrows each emitted Screen to SpecialDiscountInfoScreen by a hard cast; a screen of any other
 * type throws ClassCastException inside the stream.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen

internal object SpecialDiscountInfoScreenCastFromBack : Function<Screen, SpecialDiscountInfoScreen> {
    override fun apply(it: Screen): SpecialDiscountInfoScreen {
        return it as SpecialDiscountInfoScreen
    }
}
