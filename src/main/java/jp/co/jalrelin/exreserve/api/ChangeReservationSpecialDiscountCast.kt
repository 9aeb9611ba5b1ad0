/*
 * Narrows a Screen to SpecialDiscountInfoScreen by a runtime cast; the object keeps no state, and
 * a mismatched screen throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen

internal object ChangeReservationSpecialDiscountCast :
    Function<Screen, SpecialDiscountInfoScreen> {

    override fun apply(screen: Screen): SpecialDiscountInfoScreen =
        screen as SpecialDiscountInfoScreen
}
