/*
 * Builds the reservation completion view from the totalInformation block of a
 * NewReserveApiResponse: the page flags, the localized messages, the price totals, and one
 * ReserveContentsInfo per direction. Each direction pairs a reserved itinerary with the price
 * entry of the same way type. Properties are initialized top to bottom, so every later value reads
 * totalInfo, and the contents list also reads newPriceList and roundTrip. localize hands the
 * converter to the base screen first and then to each direction. createTokenRegisterAction uses
 * isChangeFlow to choose between the change-flow request and the new-reservation request.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.Ticket
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReservePoint
import jp.co.jalrelin.exreserve.model.reservation.ToursLink
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 予約完了画面 (RSWP200A109, RSWP200A112; 予約変更 RSWP240A210, RSWP240A213)
 *
 * Reads the same reservation block as the confirm page; construction throws without it.
 */
class ReserveCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type, and a missing block throws
     * IllegalArgumentException, so the parser cannot build this screen without it.
     */
    private val totalInfo: TotalInformation = (page.response as NewReserveApiResponse).totalInformation
        ?: throw IllegalArgumentException("totalInformation is null")

    /**
     * Each flag is true only for the value 1; 0, null or any other value reads false.
     */
    val discounted: Boolean = totalInfo.discountFlg == 1
    val roundTrip: Boolean = totalInfo.travelFlg == 1
    val titleMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(totalInfo.titleMessage)
    val confirmMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(totalInfo.confirmMessage)
    val noticeMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(totalInfo.noticeMessage)
    val footerMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(totalInfo.footerMessage)
    /**
     * The link counts as present only when the URL is neither null nor empty.
     */
    val toursLink: ToursLink = ToursLink(!totalInfo.toursLinkUrl.isNullOrEmpty(), totalInfo.toursLinkUrl)
    val paymentDue: String? = totalInfo.paymentDue
    val seatChangeable: Boolean = totalInfo.seatChangeFlg == 1
    val expiring: Boolean = totalInfo.expiringFlg == 1
    val trainDetailAvailable: Boolean = totalInfo.trainDetailFlg == 1
    /**
     * A null fee counts as 0, so the fee applies only when it is above zero.
     */
    val cancelFeeApplied: Boolean = (totalInfo.cancelFee ?: 0) > 0

    private val newPriceList = totalInfo.priceNewList?.priceList ?: emptyList()

    /**
     * Only the first price entry is counted: 2 adults and 1 child give 3. With no price list the
     * count is 0.
     */
    val seatCount: Int = newPriceList.firstOrNull()?.let { it.adultNum + it.childNum } ?: 0
    // the refund fee of a change: the completion shows it as 払戻手数料 (ReserveCompleteDetailView)
    val cancelFee: Int = totalInfo.cancelFee ?: 0

    /**
     * A null subsPoint becomes 0, and the third argument is true only when the points are above
     * zero.
     */
    val reservePoint: ReservePoint = (totalInfo.subsPoint ?: 0).let { ReservePoint(it, 0, it > 0, false) }

    /**
     * Null when either priceNewList or its totalFare is missing; missing adult or child totals
     * become 0.
     */
    val totalPrice: Price? = totalInfo.priceNewList?.let { prices ->
        prices.totalFare?.let { Price(it, prices.totalAdultFare ?: 0, prices.totalChildFare ?: 0) }
    }
    /**
     * The same Price object as totalPrice, not a separate calculation.
     */
    val discountedPrice: Price? = totalPrice

    /**
     * One entry per direction, outward first.
     */
    val contentsInfoList: List<ReserveContentsInfo> = (totalInfo.reservedInfoList ?: emptyList())
        .sortedBy { it.reservedInfoFlg }
        .mapNotNull { reservedInfo ->
            val wayType = if (reservedInfo.reservedInfoFlg == 3) 2 else 1
            // A reservedInfoFlg of 3 maps to way type 2 and any other value to 1. An itinerary
            // without a price entry of its way type is dropped, so the list can be shorter than
            // reservedInfoList.
            val price = newPriceList.firstOrNull { it.wayType == wayType } ?: return@mapNotNull null
            // first() and last() below throw NoSuchElementException if this list is empty.
            val transits = buildTransitDetails(localizeMessageRepository, reservedInfo, true)
            // The outward direction takes the first IC flag and the return direction the second; a
            // null reservedCompleteInfoList passes null to fromCode.
            val ticketType = if (wayType == 1) {
                TicketType.fromCode(totalInfo.reservedCompleteInfoList?._1stIcFlg)
            } else {
                TicketType.fromCode(totalInfo.reservedCompleteInfoList?._2ndIcFlg)
            }
            // A reservation number that is not numeric becomes 0, and the card is set only when
            // creditCompanyDisplayFlg is 1.
            ReserveContentsInfo(
                price.depDate,
                transits,
                ReserveDetail(
                    reservedInfo.reservedNo?.toIntOrNull() ?: 0,
                    date = DateUtil.parseDate(price.depDate),
                    ticket = Ticket(ticketType),
                    departureStation = transits.first().departureStation,
                    arrivalStation = transits.last().arrivalStation,
                    productName = reservedInfo.ticketCd,
                    isValidProduct = !reservedInfo.ticketCd.isNullOrEmpty(),
                    departureTime = transits.first().departureTime,
                    arrivalTime = transits.last().arrivalTime,
                    passenger = Passenger(price.adultNum, price.childNum),
                    businessNumber = null,
                    isRoundTrip = roundTrip,
                    hasReserved = true,
                    seatDecisionDate = reservedInfo.seatDecisionDate
                ),
                Subtotal.fromPriceLists(false, price, null),
                ReservePoint(price.wayPoint ?: 0, 0, (price.wayPoint ?: 0) > 0, false),
                if (price.creditCompanyDisplayFlg == 1) CreditCard(price.creditCompany, price.creditNo) else null
            )
        }

    /**
     * The base converter runs first, then each direction's contents in list order.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        contentsInfoList.forEach { it.localize(converter) }
    }

    /**
     * 予約のプッシュ通知に端末を登録する
     */
    fun createTokenRegisterAction(token: String): Action = Action(
        if (isChangeFlow) {
            // In the change flow the token goes with the RSWP240 action id; otherwise it goes with
            // the RSWP200 id. Either way saveHistory is false.
            ModifyReserveApiRequest(page?.pageId, ACTION_REGISTER_TOKEN_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_REGISTER_TOKEN)
        }.apply { deviceToken = token },
        saveHistory = false
    )

    /**
     * Construction can throw as described above, so parse can throw too.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ReserveCompleteScreen(page, localizeMessageRepository)
    }

    /**
     * The token action ids; the answer to them is parsed as RegisterTokenCompleteScreen.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code); the answer is RSWP200A120 /
        // RSWP240A220
        const val ACTION_REGISTER_TOKEN = "RSWP200AIDA120"
        const val ACTION_REGISTER_TOKEN_MODIFY = "RSWP240AIDA220"
    }
}
