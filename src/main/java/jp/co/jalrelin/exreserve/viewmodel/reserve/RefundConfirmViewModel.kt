/*
 * Holds the refund confirmation screen's caption, refund amounts and content entries for display.
 * For one content entry, it builds the product summary and the numbered train list shown for it.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import io.reactivex.rxjava3.core.Observable
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen

class RefundConfirmViewModel(screen: RefundConfirmScreen) : Serializable {

    val caption = screen.caption

    private val refundFlag = screen.refundFlag

    val refundPoint = screen.refundPoint
    val refund = screen.refund
    val contentsInfoList = screen.contentsInfoList

    fun getProductInfo(refundContentsInfo: RefundContentsInfo): ProductInfo {
        return refundContentsInfo.reservationDetail.toProductInfo()
    }

    /**
     * The reservation number goes in as text in the first slot, and the product name is the
     * note.
     */
    private fun ReserveDetail.toProductInfo(): ProductInfo {
        // The same date fills the second and third slots, and the tenth slot is left null. A null
        // business number becomes BusinessNumber.UnAvailable.
        return ProductInfo(
            this.reservationNumber.toString(),
            this.date,
            this.date,
            this.departureTime,
            this.arrivalTime,
            this.departureStation,
            this.arrivalStation,
            this.passenger,
            this.productName,
            null,
            this.businessNumber ?: BusinessNumber.UnAvailable,
            this.ticket.ticketType
        )
    }

    /**
     * Sends the entry's trains through RefundConfirmTrainInfoMapper and blocks until the list is
     * built, keeping the source order. The source is an in-memory list, so this finishes at once.
     * Two trains give numbers 1 and 2, one train gives -1, and no trains give an empty list.
     */
    fun getTrainInfoList(refundContentsInfo: RefundContentsInfo): List<TrainInfo> {
        return Observable.fromIterable(refundContentsInfo.trains)
            .map(RefundConfirmTrainInfoMapper(refundContentsInfo))
            .toList()
            .blockingGet()
    }
}
