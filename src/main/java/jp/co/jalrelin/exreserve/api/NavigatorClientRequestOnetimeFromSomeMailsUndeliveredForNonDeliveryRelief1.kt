/*
 * Stateless singleton RxJava Function that narrows an incoming Screen to
 * ConfirmationNumberNonDeliveryReliefScreen, giving later steps access to that type's members.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

/**
 * [Screen]を[ConfirmationNumberNonDeliveryReliefScreen]にキャストする。
 */
internal object NavigatorClientRequestOnetimeFromSomeMailsUndeliveredForNonDeliveryRelief1 : Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * There is no fallback for other screen types: the cast throws ClassCastException, and an
     * RxJava operator delivers it downstream as an error.
     */
    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen = t as ConfirmationNumberNonDeliveryReliefScreen
}
