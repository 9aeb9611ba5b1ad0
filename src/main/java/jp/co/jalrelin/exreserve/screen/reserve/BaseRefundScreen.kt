/*
 * Reads the refund block of a ModifyReserveApiResponse once, at construction, and turns it into
 * ready-made properties: a localized message, one RefundContentsInfo per refunded reservation
 * sorted by wayType, the totals and the total refund points. Subclasses read the protected
 * information for their own flags and call nextAction to post a ModifyReserveApiRequest with their
 * own action id. A response of another type makes the cast throw ClassCastException, and a missing
 * refund block throws IllegalArgumentException.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Ticket
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.refund.Refund
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.model.refund.RefundPoint
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RefundInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * Base of the refund pages: reads the refund block of the answer (construction throws without it)
 * and builds the refund contents, totals and the page's next action.
 */
open class BaseRefundScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * Must stay above every property that reads it, since Kotlin runs initializers top to bottom
     * and those below would otherwise see it unset.
     */
    protected val information: RefundInformation = (page.response as ModifyReserveApiResponse).refundInformation
        ?: throw IllegalArgumentException("refundInformation is null")

    /** 手数料の案内・お知らせ */
    val message: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.message)

    /** 払戻対象, outward first */
    val contentsInfoList: List<RefundContentsInfo> = (information.contentsList ?: emptyList())
        .sortedBy { it.wayType }
        .map { contents ->
            val trains = buildTransitDetails(localizeMessageRepository, contents.reservedInfo, true)
            // The end stations and times come from the first and last leg, and buildTransitDetails
            // returns at least one leg, so first() and last() do not throw. A missing or
            // non-numeric reservation number becomes 0. isRoundTrip is true when the block holds
            // more than one contents entry, such as an outward and a return.
            RefundContentsInfo(
                ReserveDetail(
                    contents.reservedNo?.toIntOrNull() ?: 0,
                    date = DateUtil.parseDate(contents.goDate),
                    ticket = Ticket(null),
                    departureStation = trains.first().departureStation,
                    arrivalStation = trains.last().arrivalStation,
                    productName = contents.ticketCd,
                    isValidProduct = !contents.ticketCd.isNullOrEmpty(),
                    departureTime = trains.first().departureTime,
                    arrivalTime = trains.last().arrivalTime,
                    passenger = Passenger(contents.adultNum, contents.childNum),
                    businessNumber = null,
                    isRoundTrip = (information.contentsList?.size ?: 0) > 1,
                    hasReserved = true,
                    seatDecisionDate = null
                ),
                trains,
                contents.purchasePrice,
                contents.chargePrice,
                contents.refundPrice,
                contents.refundPoint,
                contents.creditCompany?.let { CreditCard(it, contents.creditNo ?: "") }
            )
        }

    /** 合計 */
    val refund: Refund = Refund(information.totalPurchasePrice, information.totalChargePrice, information.totalRefundPrice)
    val refundPoint: RefundPoint = RefundPoint(information.totalRefundPoint)

    /**
     * The page's button: on to the next refund page.
     */
    protected fun nextAction(actionId: String): Action = Action(ModifyReserveApiRequest(page?.pageId, actionId))
}
