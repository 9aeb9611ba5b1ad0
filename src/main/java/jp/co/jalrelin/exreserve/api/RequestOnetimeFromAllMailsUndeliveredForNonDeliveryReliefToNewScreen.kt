/*
 * Performs the same cast as its AllMailsUndeliveredScreen counterpart, turning a Screen into
 * ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen for the next RxJava step.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen

object RequestOnetimeFromAllMailsUndeliveredForNonDeliveryReliefToNewScreen :
    Function<Screen, ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen> {
    /**
     * Any other screen type throws ClassCastException, which the RxJava operator applying this
     * function turns into an error signal.
     */
    private fun toNonDeliveryReliefForAllMailsUndeliveredScreen(newScreen: Screen) =
        newScreen as ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen

    override fun apply(t: Screen): ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen =
        toNonDeliveryReliefForAllMailsUndeliveredScreen(t)
}
