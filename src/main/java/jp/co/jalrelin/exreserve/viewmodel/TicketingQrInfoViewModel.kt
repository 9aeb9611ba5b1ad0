/*
 * A Serializable holder that copies QR ticketing fields from a TicketingQrInfoScreen once, at
 * construction. The property names differ from the source fields: ticketId is read from
 * ticketingQrCodeUrl, and validUntil from hakkouDateAndTime.
 */
package jp.co.jalrelin.exreserve.viewmodel

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrInfoScreen

class TicketingQrInfoViewModel(screen: TicketingQrInfoScreen) : Serializable {
    val ticketId: String = screen.ticketingQrCodeUrl
    val ticketCode: String = screen.acceptCode
    val validFrom: Date = screen.acceptCodeLimitDate
    val validUntil: Date = screen.hakkouDateAndTime
    val ticketTypeName: String? = screen.comUserId
    val stationName: String? = screen.comUserIdWest
    val caption: Caption = screen.caption
}
