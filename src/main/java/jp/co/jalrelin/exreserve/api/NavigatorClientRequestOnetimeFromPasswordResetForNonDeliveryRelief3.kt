/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to NormalScreen and does
 * nothing else.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * [Screen]を[NormalScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeFromPasswordResetForNonDeliveryRelief3 : Function<Screen, NormalScreen> {
    /**
     * A screen of any other type makes the cast throw ClassCastException.
     */
    override fun apply(t: Screen): NormalScreen = t as NormalScreen
}
