/*
 * Copies the partial-refund completion screen's values into serializable properties. Each fare and
 * price figure is wrapped in Price, and the trains are numbered for display.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.reservation.Price
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartCompleteScreen

class RefundPartCompleteViewModel(screen: RefundPartCompleteScreen) : Serializable {

    val caption = screen.caption

    val totalCount = screen.totalCount
    val refundFee = screen.refundFee
    val productInfo = screen.productInfo
    /**
     * Trains are numbered from 1 by position only when there are several, so three trains give 1,
     * 2 and 3. A lone train gets -1, and an empty list stays empty.
     */
    val trainInfoList = screen.trains.mapIndexed { i, reservedTrainDetail ->
        if (screen.trains.size > 1)
            TrainInfo(reservedTrainDetail, i + 1)
        else
            TrainInfo(reservedTrainDetail, -1)
    }
    val reservationId = screen.reservationId

    val childCount = screen.childCount
    val infantCount = screen.infantCount
    val originalFare = Price(screen.originalFare)
    val refundFare = Price(screen.refundFare)
    val fareDiff = Price(screen.fareDiff)
    val seatCount = screen.seatCount

    val tripCount = screen.tripCount
    val totalPrice = Price(screen.totalPrice)
    val discountPrice = Price(screen.discountPrice)
    val paidPrice = Price(screen.paidPrice)
    val cancelPrice = Price(screen.cancelPrice)

    val pointsUsed = screen.pointsUsed
    val pointsGranted = screen.pointsGranted

    private val reserveDetail = screen.reserveDetail

    /**
     * The screen's single schedule is wrapped in a one-element list.
     */
    val scheduleList = listOf(screen.schedule)

    val refundDate = screen.refundDate
    val refundNotice = screen.refundNotice
    val cancelMessage = screen.cancelMessage
}
