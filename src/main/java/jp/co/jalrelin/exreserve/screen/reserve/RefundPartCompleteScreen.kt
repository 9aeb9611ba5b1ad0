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
    val totalCount: Int = information.adultNum + information.childNum
    val childCount: Int = information.childNum
    val infantCount: Int = information.infantNum
    val seatCount: Int = information.individualList?.count { it.seatCode.isNotEmpty() } ?: 0
    val tripCount: Int = information.contentsList?.size ?: 0
    val originalFare: Int = information.totalPurchasePrice
    val refundFare: Int = information.totalRefundPrice
    val refundFee: Int = information.totalChargePrice
    val fareDiff: Int = information.totalPurchasePrice - information.totalRefundPrice
    val totalPrice: Int = information.fareTotal
    val discountPrice: Int = information.fareDiscount
    val paidPrice: Int = information.totalPurchasePrice
    val cancelPrice: Int = information.totalChargePrice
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
