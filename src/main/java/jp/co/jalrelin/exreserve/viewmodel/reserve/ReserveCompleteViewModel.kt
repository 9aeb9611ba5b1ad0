/*
 * Builds the reservation-complete view state from the screen plus three flags. It copies the
 * content entries, derives one schedule per entry, and keeps round-trip totals and the cancel fee
 * only when the screen marks them as applicable. Per-direction lookups index the entries by the
 * RoundTrip code and return false or null when that entry is missing. The product summary for an
 * entry uses its reservation detail and the first train from the same mapper that builds the train
 * list.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import io.reactivex.rxjava3.core.Observable
import java.io.Serializable
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.reservation.ReserveContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen

/**
 * 予約完了画面 ViewModel
 */
class ReserveCompleteViewModel(
    screen: ReserveCompleteScreen,
    val isTicketIssued: Boolean,
    private val hasNotice: Boolean,
    private val hasSeatMap: Boolean
) : Serializable {

    val isDiscounted = screen.discounted
    val isRoundTrip = screen.roundTrip
    /**
     * Filled in init from the screen's list. The schedule loop and the RoundTrip lookups read it
     * after that.
     */
    val contentsInfoList = mutableListOf<ReserveContentsInfo>()

    val caption = screen.caption
    val scheduleList = mutableListOf<Schedule>()
    private val confirmMessage = screen.confirmMessage
    val toursLink = screen.toursLink
    val paymentDue = screen.paymentDue
    /**
     * Gives false for null or empty due text and true otherwise.
     */
    val isPaymentDue = !paymentDue.isNullOrEmpty()
    val isSeatChangeable = screen.seatChangeable
    val noticeMessage = screen.noticeMessage
    val footerMessage = screen.footerMessage
    val titleMessage = screen.titleMessage
    val isCancelFeeApplied = screen.cancelFeeApplied

    val reservePoint= screen.reservePoint

    /**
     * Assigned once in init: the screen's amounts for a round trip, and null otherwise.
     */
    val discountedPrice: Price?
    val totalPrice: Price?

    val seatCount = screen.seatCount

    val isExpiring = screen.expiring

    val cancelFee: Int
    val isTrainDetailAvailable: Boolean

    init {
        for (contentsInfo in screen.contentsInfoList) {
            contentsInfoList.add(contentsInfo)
        }
        // Schedules follow entry order, e.g. entries [A, B] give schedules [A, B].
        for (contentsInfo in contentsInfoList) {
            val detail = contentsInfo.reservationDetail
            scheduleList.add(
                Schedule(contentsInfo.departureDay, detail, contentsInfo.trains)
            )
        }
        // One-way reservations drop both totals even when the screen supplies them.
        if (isRoundTrip) {
            discountedPrice = screen.discountedPrice
            totalPrice = screen.totalPrice
        } else {
            discountedPrice = null
            totalPrice = null
        }
        // Without a discount, the cancel fee is forced to 0 and train detail to false.
        if (isDiscounted) {
            cancelFee = screen.cancelFee
            isTrainDetailAvailable = screen.trainDetailAvailable
        } else {
            cancelFee = 0
            isTrainDetailAvailable = false
        }
    }

    fun hasTransitDetail(roundTrip: RoundTrip): Boolean {
        // roundTrip.code is used as a list index, so a code of n needs at least n+1 entries. With
        // fewer entries the method returns false instead of failing on an out-of-range index.
        return if (contentsInfoList.size > roundTrip.code) {
            // True when any train in that entry has a delay. An entry with no trains gives false.
            contentsInfoList[roundTrip.code].trains.any { it.hasDelay() }
        } else {
            false
        }
    }

    fun getTripDetailText(roundTrip: RoundTrip): String? {
        // Uses the same index rule as hasTransitDetail and returns null when the entry is missing.
        return if (contentsInfoList.size > roundTrip.code) {
            contentsInfoList[roundTrip.code].reservationDetail.tripDetailText
        } else {
            null
        }
    }

    fun getProductInfo(reserveContentsInfo: ReserveContentsInfo): ProductInfo {
        // Builds the whole numbered train list only to take its first element. An entry with no
        // trains passes a null trainInfo.
        return reserveContentsInfo.reservationDetail.toProductInfo(getTrainInfoList(reserveContentsInfo).firstOrNull())
    }

    fun getTrainInfoList(reserveContentsInfo: ReserveContentsInfo): List<TrainInfo> {
        return Observable.fromIterable(reserveContentsInfo.trains)
            .map(ReserveCompleteTrainInfoMapper(reserveContentsInfo))
            .toList()
            .blockingGet()
    }

    /**
     * The first slot is null here, unlike in the refund view model. The date fills two slots, a
     * null business number becomes BusinessNumber.UnAvailable, and reservedFlag and trainInfo are
     * passed by name.
     */
    private fun ReserveDetail.toProductInfo(trainInfo: TrainInfo?): ProductInfo {
        return ProductInfo(
            null,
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
            this.ticket.ticketType,
            reservedFlag = this.hasReserved,
            trainInfo = trainInfo
        )
    }
}
