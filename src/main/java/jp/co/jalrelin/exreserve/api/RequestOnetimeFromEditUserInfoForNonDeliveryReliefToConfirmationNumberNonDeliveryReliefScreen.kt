/*
 * Casts a Screen to ConfirmationNumberNonDeliveryReliefScreen for the next step of an RxJava
 * chain.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen

object RequestOnetimeFromEditUserInfoForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen :
    Function<Screen, ConfirmationNumberNonDeliveryReliefScreen> {
    /**
     * A screen of any other type throws ClassCastException instead of producing null.
     */
    private fun toConfirmationNumberNonDeliveryReliefScreen(screen: Screen) =
        screen as ConfirmationNumberNonDeliveryReliefScreen

    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefScreen =
        toConfirmationNumberNonDeliveryReliefScreen(t)
}
