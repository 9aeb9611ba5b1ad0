/*
 * Snapshots four display flags and the note message of a RoundTripConfirmScreen into serializable
 * properties when constructed; nothing is recomputed later, so later flag changes on the screen
 * are not seen here.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.reserve.RoundTripConfirmScreen

class RoundTripConfirmViewModel(screen: RoundTripConfirmScreen) : Serializable {
    val outboundVisible: Boolean = screen.changeDisplayFlag2

    val returnVisible: Boolean = screen.changeDisplayFlag3

    val refundable: Boolean = screen.repayDisplayFlag3

    val changeable: Boolean = screen.repayDisplayFlag2

    /** ローカライズメッセージ */
    val localizedMessage: LocalizeMessage = screen.noteMessage
}
