/*
 * Turns a reservation-modify API response into a list of reserved tickets and picks the next one
 * the user will travel on. The constructor reads the response's ticket information once, converts
 * each raw reservation record into a ReserveTicket and builds its train legs with buildSections,
 * then keeps the list and the record time as read-only fields. findNextTicket filters and sorts
 * that list against the screen's system date and time, which must be present before it is called.
 * Two builders produce follow-up actions that request the list again or open one ticket, and the
 * nested Parser lets the screen framework create this screen from a parsed page.
 */
package jp.co.jalrelin.exreserve.screen.reservationlist

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservationlist.ReserveTicket
import jp.co.jalrelin.exreserve.model.reservationlist.Section
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketState
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.YuugakuTicketInformation.ReservedInfoList
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * A terminal screen over a parsed page whose response must be a ModifyReserveApiResponse carrying
 * ticket information.
 */
class ReserveListScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    /**
     * One entry per raw reservation record, in the order the response lists them; empty when the
     * response has no record list.
     */
    val reservedTickets: List<ReserveTicket>
    /**
     * Taken unchanged from the response's ticket information.
     */
    val recordTime: String

    init {
        // The cast throws ClassCastException for any other response type, and missing ticket
        // information throws IllegalArgumentException, so construction fails instead of leaving
        // the fields unset.
        val yuugakuTicketInformation =
            (page.response as ModifyReserveApiResponse).yuugakuTicketInformation
                ?: throw IllegalArgumentException("yuugakuTicketInformation is null")

        this.reservedTickets = this.toReserveTickets(yuugakuTicketInformation.reservedInfoList)
        this.recordTime = yuugakuTicketInformation.recordTime
    }

    // Sections are listed from the last leg to the first.
    private fun buildSections(reservedInfoList: ReservedInfoList): List<Section> =
        when (reservedInfoList.goNumberOfTrain) {
            // goNumberOfTrain picks the branch; any value other than 1, 2 or 3 yields an empty
            // list, and a count of 1 ignores whatever the second and third leg fields hold.
            1 -> listOf(
                Section(
                    StationCode.fromCode(reservedInfoList.goDepSt1S),
                    StationCode.fromCode(reservedInfoList.goArvSt1S),
                    Time.parse(reservedInfoList.goDepTime1S),
                    Time.parse(reservedInfoList.goArvTime1S),
                    reservedInfoList.depAttentionDispFlg1,
                    reservedInfoList.arvAttentionDispFlg1,
                    Time.parse(reservedInfoList.go1stPredictionDepTime),
                    Time.parse(reservedInfoList.go1stPredictionArvTime),
                    Time.parse(reservedInfoList.go1stUndecideDepTime),
                    DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                ),
            )

            // A count of 2 adds the second leg only when both its departure and arrival station
            // codes are non-empty; otherwise the ticket falls back to the first leg alone.
            2 -> {
                if (reservedInfoList.goDepSt2S.isNotEmpty() && reservedInfoList.goArvSt2S.isNotEmpty()) listOf(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt2S),
                        StationCode.fromCode(reservedInfoList.goArvSt2S),
                        Time.parse(reservedInfoList.goDepTime2S),
                        Time.parse(reservedInfoList.goArvTime2S),
                        reservedInfoList.depAttentionDispFlg2,
                        reservedInfoList.arvAttentionDispFlg2,
                        Time.parse(reservedInfoList.go2ndPredictionDepTime),
                        Time.parse(reservedInfoList.go2ndPredictionArvTime),
                        Time.parse(reservedInfoList.go2ndUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go2ndDelayFlg)
                    ),
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                ) else listOf<Section>(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                )
            }
            // For a count of 3, each of legs 3 and 2 is included only when both of its station
            // codes are non-empty, and leg 1 is always last. For example, an empty third-leg
            // departure code with both second-leg codes filled gives [leg 2, leg 1].
            3 -> when {
                // Both later legs are present, so the result holds all three legs, newest first.
                reservedInfoList.goDepSt3S.isNotEmpty() && reservedInfoList.goArvSt3S.isNotEmpty() &&
                    reservedInfoList.goDepSt2S.isNotEmpty() && reservedInfoList.goArvSt2S.isNotEmpty() -> listOf<Section>(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt3S),
                        StationCode.fromCode(reservedInfoList.goArvSt3S),
                        Time.parse(reservedInfoList.go3rdDepTime),
                        Time.parse(reservedInfoList.go3rdArvTime),
                        reservedInfoList.depAttentionDispFlg3,
                        reservedInfoList.arvAttentionDispFlg3,
                        Time.parse(reservedInfoList.go3rdPredictionDepTime),
                        Time.parse(reservedInfoList.go3rdPredictionArvTime),
                        Time.parse(reservedInfoList.go3rdUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go3rdDelayFlg)
                    ),
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt2S),
                        StationCode.fromCode(reservedInfoList.goArvSt2S),
                        Time.parse(reservedInfoList.goDepTime2S),
                        Time.parse(reservedInfoList.goArvTime2S),
                        reservedInfoList.depAttentionDispFlg2,
                        reservedInfoList.arvAttentionDispFlg2,
                        Time.parse(reservedInfoList.go2ndPredictionDepTime),
                        Time.parse(reservedInfoList.go2ndPredictionArvTime),
                        Time.parse(reservedInfoList.go2ndUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go2ndDelayFlg)
                    ),
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                )

                // Only the third leg is filled, so the second is skipped and the list goes
                // straight from leg 3 to leg 1.
                reservedInfoList.goDepSt3S.isNotEmpty() && reservedInfoList.goArvSt3S.isNotEmpty() -> listOf<Section>(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt3S),
                        StationCode.fromCode(reservedInfoList.goArvSt3S),
                        Time.parse(reservedInfoList.go3rdDepTime),
                        Time.parse(reservedInfoList.go3rdArvTime),
                        reservedInfoList.depAttentionDispFlg3,
                        reservedInfoList.arvAttentionDispFlg3,
                        Time.parse(reservedInfoList.go3rdPredictionDepTime),
                        Time.parse(reservedInfoList.go3rdPredictionArvTime),
                        Time.parse(reservedInfoList.go3rdUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go3rdDelayFlg)
                    ),
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                )

                // Only the second leg is filled, which matches the two-leg layout of the count-2
                // branch.
                reservedInfoList.goDepSt2S.isNotEmpty() && reservedInfoList.goArvSt2S.isNotEmpty() -> listOf(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt2S),
                        StationCode.fromCode(reservedInfoList.goArvSt2S),
                        Time.parse(reservedInfoList.goDepTime2S),
                        Time.parse(reservedInfoList.goArvTime2S),
                        reservedInfoList.depAttentionDispFlg2,
                        reservedInfoList.arvAttentionDispFlg2,
                        Time.parse(reservedInfoList.go2ndPredictionDepTime),
                        Time.parse(reservedInfoList.go2ndPredictionArvTime),
                        Time.parse(reservedInfoList.go2ndUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go2ndDelayFlg)
                    ),
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                )

                else -> listOf<Section>(
                    Section(
                        StationCode.fromCode(reservedInfoList.goDepSt1S),
                        StationCode.fromCode(reservedInfoList.goArvSt1S),
                        Time.parse(reservedInfoList.goDepTime1S),
                        Time.parse(reservedInfoList.goArvTime1S),
                        reservedInfoList.depAttentionDispFlg1,
                        reservedInfoList.arvAttentionDispFlg1,
                        Time.parse(reservedInfoList.go1stPredictionDepTime),
                        Time.parse(reservedInfoList.go1stPredictionArvTime),
                        Time.parse(reservedInfoList.go1stUndecideDepTime),
                        DelayTrainFlag.fromCode(reservedInfoList.go1stDelayFlg)
                    )
                )
            }

            else -> listOf()
        }

    /**
     * Always true for this screen, whatever tickets it holds.
     */
    override fun isTerminal(): Boolean {
        return true
    }

    /**
     * findNextTicket uses this as its first filter, so a ticket in any state other than UN_USED is
     * never returned.
     */
    private fun isUnused(reservedTicket: ReserveTicket): Boolean {
        return reservedTicket.state == TicketState.UN_USED
    }

    /**
     * True when the system date is earlier than or equal to the ticket's date, so tickets dated
     * today stay in and only past dates are dropped. findNextTicket checks that the system date is
     * non-empty before it gets here.
     */
    private fun isNotBeforeScreenDate(screen: ReserveListScreen, reservedTicket: ReserveTicket): Boolean {
        val systemDate = DateUtil.parseDate(screen.systemDate ?: "")
        return systemDate.compareTo(reservedTicket.date) <= 0
    }


    /**
     * Primary key of the first sort in findNextTicket; the earliest date found decides which
     * tickets remain candidates.
     */
    private fun getDateKey(ticket: ReserveTicket) = ticket.date


    /**
     * Secondary key of the first sort; it orders tickets within a date but does not change which
     * date comes first.
     */
    private fun getDepartureTimeKey(ticket: ReserveTicket) = ticket.departureTime

    /**
     * An empty reservation number maps to Integer.MAX_VALUE so that ticket sorts after every
     * numbered one; a non-numeric number makes parseInt throw NumberFormatException.
     */
    private fun getTicketNumberKey(ticket: ReserveTicket) =
        if (ticket.reservationNumber.isNotEmpty()) Integer.parseInt(ticket.reservationNumber) else Integer.MAX_VALUE

    /**
     * Tie-break key for candidates that share a reservation number in the second sort of
     * findNextTicket.
     */
    private fun getDepartureTimeSortKey(ticket: ReserveTicket) = ticket.departureTime

    /**
     * A null list yields an empty list; otherwise each record maps to exactly one ticket, keeping
     * the input order.
     */
    private fun toReserveTickets(reservedInfoLists: List<ReservedInfoList>?): List<ReserveTicket> {
        if (reservedInfoLists == null) {
            return listOf()
        }
        else {
            return reservedInfoLists.map {
                // The two "== 1" tests make any value other than 1, including 0 and unexpected
                // codes, false. The per-leg departed, suspended and delay flags are passed raw
                // next to the sections built from the same record, so both forms of the leg data
                // reach the ticket.
                ReserveTicket(
                    it.reservedNoS,
                    TicketState.fromLabel(it.icStatusS),
                    it.pairedReservedNoS,
                    DateUtil.parseDate(it.goDateS),
                    TicketType.fromCode(it.sendResultFlg),
                    it.travelFlg.toFlagBoolean(),
                    buildSections(it),
                    it.specialDiscountTransferChangeFlg == 1,
                    it.delayFlg == 1,
                    FinalizingStatus.fromCode(it.reservedPeriod),
                    it.departedFlg1,
                    it.suspendedFlg1,
                    it.go1stDelayFlg,
                    it.departedFlg2,
                    it.suspendedFlg2,
                    it.go2ndDelayFlg,
                    it.departedFlg3,
                    it.suspendedFlg3,
                    it.go3rdDelayFlg,
                    it.goDepTime1S,
                    it.goNumberOfTrain,
                    it.userId
                )
            }
        }

    }

    /**
     * Returns the earliest unused ticket dated on or after the system date.
     * Tickets on the same date are ordered by ticket number, then by departure time.
     */
    fun findNextTicket(): ReserveTicket? {
        // Both system date and system time must be non-empty, or the call throws before any ticket
        // is examined.
        if (this.systemDate.isNullOrEmpty() || this.systemTime.isNullOrEmpty()) {
            throw IllegalArgumentException("SystemDate is null")
        }

        // An empty ticket list returns null without filtering.
        if (this.reservedTickets.isEmpty()) {
            return null
        }

        // Keeps unused tickets dated on or after the system date, ordered by date and then
        // departure time, so the first element carries the earliest qualifying date.
        val filteredTickets = this.reservedTickets
            .filter(this::isUnused)
            .filter { isNotBeforeScreenDate(this, it) }
            .sortedWith(
                compareBy(this::getDateKey)
                    .thenBy(this::getDepartureTimeKey)
            )

        // Null when every ticket is used or dated before the system date.
        if (filteredTickets.isEmpty()) {
            return null
        }

        val latestNotUsedAndNotBeforeSystemDate = filteredTickets.first()
        // Only tickets on that earliest date stay candidates; later dates can no longer be chosen.
        val candidateTickets = filteredTickets.filter { it.date == latestNotUsedAndNotBeforeSystemDate.date }

        // A single candidate is returned directly, skipping the second sort.
        if (candidateTickets.size == 1) {
            return candidateTickets.first()
        }

        // The second sort replaces the departure-time order within the date. Example with system
        // date D: A (unused, D+1, number 500, 09:00), B (unused, D+1, number 300, 10:00) and C
        // (used, D). C is filtered out, A and B share D+1, and B is returned because 300 sorts
        // before 500, though A departs earlier.
        val sortedTickets = candidateTickets
            .sortedWith(
                compareBy(this::getTicketNumberKey)
                    .thenBy(this::getDepartureTimeSortKey)
            )

        return sortedTickets.first()
    }

    /**
     * Builds a request from two fixed codes with no ticket number set, wrapped in an Action for
     * the caller to dispatch.
     */
    fun buildReserveAction(): Action {
        val apiRequest = ModifyReserveApiRequest(
            "RSWP230A102",
            "RSWP230AIDA022",
        )
        return Action(apiRequest)
    }

    /**
     * Uses the same first code as buildReserveAction but a different second code, and sends the
     * ticket number as its decimal string, e.g. 42 becomes "42".
     */
    fun buildReserveActionForTicket(ticketNumber: Int): Action {
        val apiRequest = ModifyReserveApiRequest(
            "RSWP230A102",
            "RSWP230AIDA002",
        )
        apiRequest.ticketNumber = ticketNumber.toString()
        return Action(apiRequest)
    }

    /**
     * Factory that the screen parsing framework calls, through createScreen, to build this screen
     * from a parsed page.
     */
    class Parser : ScreenParser() {
        override fun createScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return ReserveListScreen(page, localizeMessageRepository)
        }
    }
}
