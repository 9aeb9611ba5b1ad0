package jp.co.jalrelin.exreserve.screen.reserve

import java.util.Date
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

/**
 * 一部払い戻し完了画面 (RSWP230A203). Construction throws when the answer holds no refund
 * contents.
 */
class RefundPartCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    private val contents = information.contentsList?.firstOrNull()
        ?: throw IllegalArgumentException("contentsList is empty")

    val reserveDetail: ReserveDetail = contentsInfoList.first().reservationDetail
    val trains: List<ReserveTransitDetail> = contentsInfoList.first().trains
    val schedule: Schedule = Schedule(contents.goDate, reserveDetail, trains)
    val productInfo: ProductInfo = ProductInfo(
        contents.ticketCd,
        DateUtil.parseDate(contents.goDate),
        DateUtil.parseDate(contents.goDate),
        trains.firstOrNull()?.departureTime,
        trains.firstOrNull()?.departureStation,
        trains.lastOrNull()?.arrivalStation,
        null,
        null
    )
    val reservationId: String = contents.reservedNo ?: ""
    // The passengers before the refund (individualList holds them all) and after it (less the
    // adultNum and childNum refunded)
    private val adultsBefore: Int = information.individualList?.count { it.type == 0 } ?: 0
    private val childrenBefore: Int = information.individualList?.count { it.type != 0 } ?: 0

    // As ReserveCompleteDetailView shows them: totalCount is the refund fee, refundFee the points
    // refunded. As ReserveTotalPriceView shows them: before the refund originalFare × childCount
    // and refundFare × infantCount, fareDiff in all; after it totalPrice × seatCount and
    // discountPrice × tripCount, cancelPrice in all; paidPrice is the refund fee.
    val totalCount: Int = information.totalChargePrice
    val refundFee: Int = information.totalRefundPoint
    val childCount: Int = adultsBefore
    val infantCount: Int = childrenBefore
    val seatCount: Int = adultsBefore - information.adultNum
    val tripCount: Int = childrenBefore - information.childNum
    val originalFare: Int = information.adultFare
    val refundFare: Int = information.childFare
    val fareDiff: Int = information.adultFare * adultsBefore + information.childFare * childrenBefore
    val totalPrice: Int = information.adultFare
    val discountPrice: Int = information.childFare
    val paidPrice: Int = information.totalChargePrice
    val cancelPrice: Int = information.adultFare * seatCount + information.childFare * tripCount
    val pointsUsed: Int = information.pointsUsed
    val pointsGranted: Int = information.pointsGranted
    val refundDate: Date? = information.refundDate?.takeIf { it.isNotEmpty() }?.let { DateUtil.parseDate(it) }
    val refundNotice: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.noticeMessage)
    val cancelMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.cancelMessage)

    override fun isTerminal(): Boolean = true

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundPartCompleteScreen(page, localizeMessageRepository)
    }
}
