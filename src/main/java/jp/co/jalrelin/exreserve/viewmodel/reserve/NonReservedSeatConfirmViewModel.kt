/*
 * Keeps the possibly null message from a non-reserved seat confirmation screen, with the
 * change-flow flag held privately.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen

class NonReservedSeatConfirmViewModel(screen: NonReservedSeatConfirmScreen) : Serializable {

    private val showSeatNotice: Boolean = screen.isChangeFlow
    val message: LocalizeMessage? = screen.message
}
