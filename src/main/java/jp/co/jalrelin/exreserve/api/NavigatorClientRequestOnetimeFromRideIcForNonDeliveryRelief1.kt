/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to
 * ConfirmationNumberNonDeliveryReliefScreen so later steps can use the specific type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

/**
 * [Screen]を[ConfirmationNumberNonDeliveryReliefScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeFromRideIcForNonDeliveryRelief1 : Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * A screen of another type is not converted: the cast throws ClassCastException, which an
     * RxJava operator delivers downstream as an error.
     */
    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen = t as ConfirmationNumberNonDeliveryReliefScreen
}
