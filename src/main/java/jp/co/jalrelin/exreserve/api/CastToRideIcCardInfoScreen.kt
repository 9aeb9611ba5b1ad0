/*
 * Casts a Screen to RideIcCardInfoScreen as an RxJava Function; any screen of a different type
 * throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen

object CastToRideIcCardInfoScreen: Function<Screen, RideIcCardInfoScreen> {

    override fun apply(t: Screen): RideIcCardInfoScreen {
        return t as RideIcCardInfoScreen
    }
}
