/*
 * Exposes the partial-refund confirmation screen's counts, prices, points and card details as
 * serializable properties. Raw amounts are wrapped in Price.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.reservation.Price
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartConfirmScreen

class RefundPartConfirmViewModel(screen: RefundPartConfirmScreen) : Serializable {

    val caption = screen.caption

    val productInfo = screen.productInfo
    /**
     * Two or more trains are numbered 1 to n by position, and a single train gets -1.
     */
    val trainInfoList = screen.trains.mapIndexed { i, reservedTrainDetail ->
        if (screen.trains.size > 1)
            TrainInfo(reservedTrainDetail, i + 1)
        else
            TrainInfo(reservedTrainDetail, -1)
    }
    val adultCount = screen.adultCount
    val childCount = screen.childCount
    /**
     * Each Price wraps the screen's raw amount as it is. No total here is computed from the other
     * fields.
     */
    val fareTotal = Price(screen.fareTotal)
    val fareDiscount = Price(screen.fareDiscount)
    val cancelFee = Price(screen.cancelFee)
    val tripCount = screen.tripCount
    val passengerCount = screen.passengerCount
    val basePrice = Price(screen.basePrice)
    val taxPrice = Price(screen.taxPrice)

    val refundPrice = Price(screen.refundPrice)
    val totalPrice = Price(screen.totalPrice)

    val pointsUsed = screen.pointsUsed
    val pointsGranted = screen.pointsGranted

    // カード関係情報
    val creditCard = screen.creditCard
    val refundCard = screen.refundCard
    val withRefundFee = screen.withRefundFee
}
