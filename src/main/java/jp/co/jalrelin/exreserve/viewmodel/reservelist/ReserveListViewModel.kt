/*
 * Wraps a ReserveListScreen in a serializable holder. It copies the screen's next ticket, reserved
 * tickets, record time and parsed system date when it is built, then reports whether any tickets
 * exist and whether one falls on that date.
 */
package jp.co.jalrelin.exreserve.viewmodel.reservelist

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.reservationlist.ReserveTicket
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen
import jp.co.jalrelin.exreserve.util.DateUtil

class ReserveListViewModel(screen: ReserveListScreen) : Serializable {
    val ticket = screen.findNextTicket()
    var tickets: List<ReserveTicket> = screen.reservedTickets
        private set
    val reserveNo: String = screen.recordTime
    private val date = screen.systemDate?.let { DateUtil.parseDate(it) }

    val hasTickets: Boolean
        get() = tickets.isNotEmpty()

    /**
     * Uses ==, so when the screen has no system date, only tickets whose date is also null match.
     */
    fun hasTicketOnDate(): Boolean =
        tickets.any { it.date == date }
}
