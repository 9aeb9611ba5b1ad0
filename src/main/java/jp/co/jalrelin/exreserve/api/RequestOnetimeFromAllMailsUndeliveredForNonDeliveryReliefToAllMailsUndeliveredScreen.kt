/*
 * Casts a Screen to ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen for the next
 * step of an RxJava chain.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen

object RequestOnetimeFromAllMailsUndeliveredForNonDeliveryReliefToAllMailsUndeliveredScreen :
    Function<Screen, ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen> {
    /**
     * The cast throws ClassCastException for any other screen. It uses as rather than as?, so a
     * mismatch fails instead of passing on null.
     */
    private fun toNonDeliveryReliefForAllMailsUndeliveredScreen(screen: Screen) =
        screen as ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen

    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen =
        toNonDeliveryReliefForAllMailsUndeliveredScreen(t)
}
