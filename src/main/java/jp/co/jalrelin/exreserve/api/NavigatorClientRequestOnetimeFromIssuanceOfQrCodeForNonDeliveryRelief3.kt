/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to NormalScreen with no
 * other work.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * [Screen]を[NormalScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeFromIssuanceOfQrCodeForNonDeliveryRelief3 : Function<Screen, NormalScreen> {
    /**
     * Any other screen type makes the cast throw ClassCastException.
     */
    override fun apply(t: Screen): NormalScreen = t as NormalScreen
}
