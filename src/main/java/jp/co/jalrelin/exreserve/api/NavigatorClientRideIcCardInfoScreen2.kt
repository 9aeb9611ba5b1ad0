/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to RideIcCardInfoScreen so
 * its specific members can be used.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen

/**
 * [Screen]を[RideIcCardInfoScreen]にキャストする。
 */
internal object NavigatorClientRideIcCardInfoScreen2 : Function<Screen, RideIcCardInfoScreen> {
    /**
     * A screen of any other type makes the cast throw ClassCastException.
     */
    override fun apply(newScreen: Screen): RideIcCardInfoScreen =
        newScreen as RideIcCardInfoScreen
}
