/*
 * Copies three display flags from the undelivered-password relief screen into a serializable view
 * model; each is read once at construction and never updated afterwards.
 */
package jp.co.jalrelin.exreserve.viewmodel.confirmation_number

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen

/**
 * ワンタイムパスワード未着救済画面のViewModelです。
 *
 */
class OnetimePasswordNonDeliveryReliefViewModel(screen: ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen) :
    Serializable {

    val isFirstRelief = screen.telNumDisp

    val isSecondRelief = screen.smsBtnDisp

    val isAllUndelivered = screen.ivrBtnDisp
}
