/*
 * Turns the change-history detail block of a HistoryApiResponse into typed values for the detail
 * page. Code values become enums through fromCode. Station codes are converted only when present.
 * Each amount becomes a Price only when the server sent one. The message id is resolved through
 * the repository at construction. The legs are wrapped in a ReservedInfoList so that the inherited
 * buildTransitDetails can turn them into transit details.
 */
package jp.co.jalrelin.exreserve.screen.history

import java.util.Date
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.enums.OperationType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.response.HistoryApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UsageHistoryDetailInfo
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.BaseReserveInformationScreen
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 変更履歴詳細画面 (RSWP360A105). Construction throws without the detail block.
 */
class ChangeHistoryDetailScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveInformationScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type, and a missing detail block
     * throws IllegalArgumentException; past this line, every field can read detail without a null
     * check.
     */
    private val detail: UsageHistoryDetailInfo = (page.response as HistoryApiResponse).getUsageHistoryDetail()
        ?: throw IllegalArgumentException("usageHistoryDetail is null")

    val reservationNumber: String = detail.reservationNumber
    val operationType: OperationType? = OperationType.fromCode(detail.operationType)
    val travelDate: Date = DateUtil.parseDate(detail.travelDate)
    /**
     * A null code stays null instead of reaching fromCode; arrivalStation below follows the same
     * rule.
     */
    val departureStation: StationCode? = detail.departureStation?.let { StationCode.fromCode(it) }
    val arrivalStation: StationCode? = detail.arrivalStation?.let { StationCode.fromCode(it) }
    val startStation: String? = detail.startStation
    val endStation: String? = detail.endStation
    val productCode: String? = detail.productCode
    val note: String? = detail.note
    val passenger: Passenger = Passenger(detail.adultNum, detail.childNum)
    /**
     * The amounts keep their nulls, so a page can leave out what was not sent; for example,
     * altPrice 500 becomes Price(500), while a null totalPrice stays null.
     */
    val price: Price? = detail.price?.let { Price(it) }
    val altPrice: Price? = detail.altPrice?.let { Price(it) }
    val totalPrice: Price? = detail.totalPrice?.let { Price(it) }
    /**
     * Per the repository's contract, a null or absent id gives an empty message rather than null.
     */
    val message: LocalizeMessage = localizeMessageRepository.getMessagesByIds(detail.message)
    /**
     * A null or empty leg list gives an empty list without calling buildTransitDetails. Otherwise,
     * only legList is set on the wrapper, and its other fields keep their defaults, such as
     * trainNum 1 and ticketCd "".
     */
    val transitDetails: List<ReserveTransitDetail> = if (detail.legList.isNullOrEmpty()) {
        emptyList()
    } else {
        buildTransitDetails(localizeMessageRepository, TotalInformation.ReservedInfoList(legList = detail.legList), true)
    }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ChangeHistoryDetailScreen(page, localizeMessageRepository)
    }
}
