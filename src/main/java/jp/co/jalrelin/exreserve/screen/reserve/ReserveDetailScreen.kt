/*
 * Turns the reservedDetailInformation block of a ModifyReserveApiResponse into the reservation
 * detail view. The outward way is required and the return way is optional. Each forward and
 * backward pair of properties comes from the same private helper, applied once to each way, and
 * the backward side falls back to null, empty or false when there is no return way. The button
 * builders send a ModifyReserveApiRequest carrying this page's id and an action id, except the
 * ride IC action, which takes a fixed page and action pair. localize runs the base first and then
 * both train lists.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveIndividualTicket
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.reservation.SuspendedInfo
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReservedDetailInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation
import jp.co.jalrelin.exreserve.model.rideic.TicketingState
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 予約詳細画面 (RSWP230A103): one reservation with its outward and, for a round trip, return
 * itinerary. Construction throws without the detail information or its outward itinerary.
 */
class ReserveDetailScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type; a null block throws
     * IllegalArgumentException before any later property is read.
     */
    private val detail: ReservedDetailInformation = (page.response as ModifyReserveApiResponse).reservedDetailInformation
        ?: throw IllegalArgumentException("reservedDetailInformation is null")

    /**
     * Every forward property reads this value, so a reservation without an outward way cannot be
     * shown.
     */
    private val forwardWay: ReservedDetailInformation.WayInfo = detail.forwardWayInfo
        ?: throw IllegalArgumentException("forwardWayInfo is null")
    private val backwardWay: ReservedDetailInformation.WayInfo? = detail.backwardWayInfo

    /**
     * Missing number or status become empty strings rather than null.
     */
    val reservedNo: String = detail.reservedNo ?: ""
    val reservedInfoStatus: String = detail.reservedInfoStatus ?: ""
    /**
     * Both conditions are needed: travelFlg 1 with no return way still gives false.
     */
    val isRoundTrip: Boolean = detail.travelFlg == 1 && backwardWay != null

    val forwardDate: String = forwardWay.goDate
    val backwardDate: String? = backwardWay?.goDate
    val forwardTicketCode: String? = forwardWay.ticketCd
    val backwardTicketCode: String? = backwardWay?.ticketCd
    /**
     * Each flag is true only for the value 1. On the backward side, a null way compares null with
     * 1 and gives false.
     */
    val forwardIsSpecified: Boolean = forwardWay.specifiedFlg == 1
    val backwardIsSpecified: Boolean = backwardWay?.specifiedFlg == 1

    /**
     * Built from the way's legs through toTrains; the backward list is empty for a one-way
     * reservation.
     */
    val forwardTrains: List<ReserveTransitDetail> = toTrains(localizeMessageRepository, forwardWay)
    val backwardTrains: List<ReserveTransitDetail> = backwardWay?.let { toTrains(localizeMessageRepository, it) } ?: emptyList()
    /**
     * A way without a suspended section list gets the info for an empty list, not null.
     */
    val forwardSuspendedInfo: SuspendedInfo = toSuspendedInfo(forwardWay)
    val backwardSuspendedInfo: SuspendedInfo? = backwardWay?.let { toSuspendedInfo(it) }

    /**
     * One ticket per kosatsuInfoList entry; a null list gives no tickets.
     */
    val forwardTickets: List<ReserveIndividualTicket> = toTickets(forwardWay)
    val backwardTickets: List<ReserveIndividualTicket> = backwardWay?.let { toTickets(it) } ?: emptyList()

    /** Every ticket of the itinerary has left the unused state (the IC card designated to it is no use) */
    val forwardIsUsed: Boolean = isUsed(forwardWay)
    /**
     * Without a return way the return itinerary reads as not used.
     */
    val backwardIsUsed: Boolean = backwardWay?.let { isUsed(it) } ?: false

    /**
     * Subtotal.fromSearchConditionList may give null, so both subtotals are nullable.
     */
    val forwardSubtotal: Subtotal? = Subtotal.fromSearchConditionList(forwardWay.searchConditionList)
    val backwardSubtotal: Subtotal? = backwardWay?.let { Subtotal.fromSearchConditionList(it.searchConditionList) }

    /**
     * No card without a credit company; a missing card number becomes an empty string.
     */
    val creditCard: CreditCard? = detail.creditCompany?.let { CreditCard(it, detail.creditNo ?: "") }

    /**
     * Each button flag is true only when the answer holds 1.
     */
    val isChangeable: Boolean = detail.changeFlg == 1
    val isRefundable: Boolean = detail.refundFlg == 1
    val isRefundAllOrPart: Boolean = detail.refundPartFlg == 1
    val isShowQrVisible: Boolean = detail.ticketingQrFlg == 1
    val isRideQrVisible: Boolean = detail.rideQrFlg == 1
    val isRideIcVisible: Boolean = detail.rideIcFlg == 1
    val isMaasLinkVisible: Boolean = detail.maasLinkFlg == 1
    val isDelayNotice: Boolean = detail.delayNoticeFlg == 1
    val isIcCardAttention: Boolean = detail.icCardAttentionFlg == 1
    /**
     * An empty string becomes null, so a caller tests only for null.
     */
    val agtInquiryNumber: String? = detail.agtInquiryNumber?.takeIf { it.isNotEmpty() }
    val portalSiteLink: String? = detail.portalSiteLink

    /**
     * All messages are resolved through the repository during construction.
     */
    val subtitle: LocalizeMessage = localizeMessageRepository.getMessagesByIds(detail.subtitle)
    val subtitleChanged: LocalizeMessage = localizeMessageRepository.getMessagesByIds(detail.subtitleChanged)
    val reservationGuideMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(detail.reservationGuideMessage)
    val staffReliefGuideMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(detail.staffReliefGuideMessage)
    val unregisteredIcCardAttentionMessage: LocalizeMessage =
        localizeMessageRepository.getMessagesByIds(detail.unregisteredIcCardAttentionMessage)

    /**
     * Only trainNum and legList are copied into a TotalInformation.ReservedInfoList, so the shared
     * buildTransitDetails can read this way as it reads a new reservation.
     */
    private fun toTrains(localizeMessageRepository: LocalizeMessageRepository, way: ReservedDetailInformation.WayInfo) =
        buildTransitDetails(
            localizeMessageRepository,
            TotalInformation.ReservedInfoList(trainNum = way.reservedInfoList.trainNum, legList = way.reservedInfoList.legList),
            true
        )

    /**
     * A null suspended list is treated as empty.
     */
    private fun toSuspendedInfo(way: ReservedDetailInformation.WayInfo) =
        SuspendedInfo.fromReservedDetail(way.reservedInfoList.suspendedTrainSectionList ?: emptyList())

    /**
     * Each ticket receives the way's reserved info together with its own kosatsu entry.
     */
    private fun toTickets(way: ReservedDetailInformation.WayInfo) =
        way.kosatsuInfoList?.map { ReserveIndividualTicket(way.reservedInfoList, it) } ?: emptyList()

    /**
     * False for a null or empty list. Otherwise it is true only if no entry maps to UNUSED: with
     * two tickets, one UNUSED and one not, the result is false.
     */
    private fun isUsed(way: ReservedDetailInformation.WayInfo) =
        !way.kosatsuInfoList.isNullOrEmpty() &&
            way.kosatsuInfoList.none { TicketingState.fromLabel(it.kosatsuIssueFlg) == TicketingState.UNUSED }

    /**
     * The base converter first, then outward trains, then return trains.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        forwardTrains.forEach { it.localize(converter) }
        backwardTrains.forEach { it.localize(converter) }
    }

    // The page's buttons; the answers are the change search, the refund fee page (RSWP250A101),
    // the partial refund page (RSWP230A201), the ticketing QR one-time page, the ride QR page
    // (RSWP230A106) and the ride IC page (RSWP270).
    fun createChangeAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_CHANGE))

    /**
     * Refunds the whole reservation; the partial refund uses its own action id below.
     */
    fun createRefundAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_REFUND))

    fun createRefundPartAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_REFUND_PART))

    fun createTicketingQrAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_TICKETING_QR))

    fun createRideQrAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_RIDE_QR))

    /**
     * This page's id is ignored: index 0 of RIDE_IC_START is the page id and index 1 the action
     * id.
     */
    fun createRideIcAction(): Action = Action(
        ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_START[0], ApiRequestBase.RIDE_IC_START[1])
    )

    /**
     * 予約一覧へ戻る
     */
    fun createBackAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_BACK), true)

    /**
     * Construction can throw as described above, so parse can throw too.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ReserveDetailScreen(page, localizeMessageRepository)
    }

    /**
     * The button action ids, all sent with this page's id.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_CHANGE = "RSWP230AIDA004"
        const val ACTION_REFUND = "RSWP230AIDA005"
        const val ACTION_REFUND_PART = "RSWP230AIDA006"
        const val ACTION_TICKETING_QR = "RSWP230AIDA007"
        const val ACTION_RIDE_QR = "RSWP230AIDA010"
        const val ACTION_BACK = "RSWP230AIDA011"
    }
}
