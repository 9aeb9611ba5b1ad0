/*
 * Copies the title and body messages, the caption and a set of boolean flags from a
 * SeatNoVacantScreen into serializable properties, once, at construction.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen

class SeatNoVacantViewModel(screen: SeatNoVacantScreen) : Serializable {
    val titleMessage: LocalizeMessage = screen.titleMessage
    val bodyMessage: LocalizeMessage = screen.fullMessage
    /**
     * Each show flag comes from a screen flag with a different name, so this mapping is the only
     * link between them.
     */
    val showBanner: Boolean = screen.freeSeatButtonFlag
    val caption: Caption = screen.caption
    val showTable: Boolean = screen.changeTrainButtonFlag
    val showFooter: Boolean = screen.seatTicketButtonFlag
    val showHint: Boolean = screen.cancelButtonFlag
    private val showNotice: Boolean = screen.isChangeFlow
    val showDetails: Boolean = screen.cancelOnly
}
