/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to RoundTripConfirmScreen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RoundTripConfirmScreen

/**
 * [Screen]を[RoundTripConfirmScreen]にキャストする。
 */
internal object NavigatorClientRoundTripRefundSOneWaycreen1 : Function<Screen, RoundTripConfirmScreen> {

    /**
     * A screen of any other type makes the cast throw ClassCastException.
     */
    override fun apply(t: Screen): RoundTripConfirmScreen = t as RoundTripConfirmScreen
}
