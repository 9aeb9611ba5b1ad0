/*
 * Flattens Train and several transit-detail models into one serializable display record. Each
 * constructor copies a different subset of fields from its source type. Fields a constructor
 * leaves alone keep their declared defaults: null, 0, false or ON_TIME1. Only departureTime has a
 * public setter. The derived flags at the end read the copied fields.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.ReceiptTransitDetail
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.UsageHistoryTransitDetail
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.reservation.RefundPartTrainDetail
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.reservation.Seat
import jp.co.jalrelin.exreserve.model.reservation.SuspendedInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * Every constructor must assign fromStation, toStation and originTime because they are vals
 * without initializers. The time fields are filled from differently named source fields:
 * originTime from departureTime, departureTime from arrivalTime and arrivalTime from originTime.
 * Read the constructors before relying on a field's name.
 */
class TrainInfo : Serializable {
    val fromStation: StationCode
    val toStation: StationCode
    val originTime: Time?
    var trainName: String? = null
        private set
    /**
     * Stays ON_TIME1 in the constructors taking ReceiptTransitDetail, UsageHistoryTransitDetail or
     * RefundPartTrainDetail, so isDelayed for those returns ON_TIME1's isDelayed.
     */
    var delayFlag: DelayTrainFlag = DelayTrainFlag.ON_TIME1
        private set
    var trainTypeInfo: Train.TrainTypeAndEquipmentInfo? = null
        private set
    /**
     * The only property without a private setter, so callers can overwrite it after construction.
     */
    var departureTime: Time? = null
    var noticeText: String? = null
        private set
    var remarkText: String? = null
        private set
    var seatIndex: Int = 0
        private set
    var selectable: Boolean = false
        private set
    var caution: String? = null
        private set
    var arrivalTime: Time? = null
        private set
    var previousTime: Time? = null
        private set
    var nextTime: Time? = null
        private set
    var totalSeats: Int = 0
        private set
    var availableSeats: Int = 0
        private set
    var seat: Seat? = null
        private set
    var refundSeats: List<Seat.RefundSeat>? = null
        private set
    var changeSeats: List<Seat.RefundSeat>? = null
        private set
    var refundable: Boolean = false
        private set
    var refundFee: Int? = null
        private set
    var cancelFee: Int? = null
        private set
    var finalizingStatus: FinalizingStatus? = null
        private set
    var memo: String? = null
        private set
    var suspendedInfo: SuspendedInfo? = null
        private set

    /**
     * selectable and caution come from the caller. seat, the refund and change lists, the fees,
     * finalizingStatus and memo stay null.
     */
    constructor(
        train: Train,
        seatIndex: Int,
        selectable: Boolean,
        caution: String?
    ) {
        trainName = train.getTrainName()
        trainTypeInfo = train.trainTypeAndEquipmentInfo
        fromStation = train.departureStation
        toStation = train.arrivalStation
        originTime = train.departureTime
        departureTime = train.arrivalTime
        noticeText = null
        remarkText = null

        this.seatIndex = seatIndex
        this.selectable = selectable
        this.caution = caution
        this.delayFlag = train.delayTrainFlg
        arrivalTime = train.originTime
        previousTime = train.terminalTime
        nextTime = train.transferTime
        totalSeats = train.coachCount
        availableSeats = train.seatCount
        suspendedInfo = train.suspendedInfo
    }

    /**
     * Like the Train constructor, except that selectable comes from isDesignated and seat is
     * copied. The fees, finalizingStatus and memo stay null.
     */
    constructor(
        train: ReserveTransitDetail,
        seatIndex: Int,
        cautionMessage: String
    ) {
        trainName = train.getTrainName()
        trainTypeInfo = train.trainTypeAndEquipmentInfo
        fromStation = train.departureStation
        toStation = train.arrivalStation
        originTime = train.departureTime
        departureTime = train.arrivalTime
        seat = train.seat

        this.seatIndex = seatIndex
        selectable = train.isDesignated
        this.caution = cautionMessage
        this.delayFlag = train.delayTrainFlg
        arrivalTime = train.originTime
        previousTime = train.terminalTime
        nextTime = train.transferTime
        totalSeats = train.coachCount
        availableSeats = train.seatCount
        suspendedInfo = train.suspendedInfo
    }

    /**
     * Copies only names, stations and seatIndex. trainTypeInfo and both time vals are forced to
     * null, and the delay flag, counts and the other times keep their defaults.
     */
    constructor(train: ReceiptTransitDetail) {
        trainName = train.getTrainName()
        trainTypeInfo = null
        fromStation = train.departureStation
        toStation = train.arrivalStation
        originTime = null
        departureTime = null
        noticeText = null
        remarkText = null
        seatIndex = train.seatIndex
        selectable = false
        caution = null
    }

    /**
     * The fullest ReserveTransitDetail copy: besides seat, times and counts it takes refundFee,
     * cancelFee, finalizingStatus and memo. selectable stays false and caution null.
     */
    constructor(
        train: ReserveTransitDetail,
        seatIndex: Int
    ) {
        trainName = train.getTrainName()
        trainTypeInfo = train.trainTypeAndEquipmentInfo
        fromStation = train.departureStation
        toStation = train.arrivalStation
        originTime = train.departureTime
        departureTime = train.arrivalTime
        seat = train.seat

        this.seatIndex = seatIndex
        selectable = false
        caution = null
        this.delayFlag = train.delayTrainFlg
        arrivalTime = train.originTime
        previousTime = train.terminalTime
        nextTime = train.transferTime
        refundFee = train.refundFee
        cancelFee = train.cancelFee
        totalSeats = train.coachCount
        availableSeats = train.seatCount
        finalizingStatus = train.finalizingStatus
        suspendedInfo = train.suspendedInfo
        memo = train.memo
    }

    /**
     * Copies stations, the two main times and seat. The delay flag, seat counts, the other times
     * and suspendedInfo keep their defaults.
     */
    constructor(
        train: UsageHistoryTransitDetail,
        seatIndex: Int
    ) {
        trainName = train.getTrainName()
        trainTypeInfo = train.trainTypeAndEquipmentInfo
        fromStation = train.departureStation
        toStation = train.arrivalStation
        originTime = train.departureTime
        departureTime = train.arrivalTime
        seat = train.seat

        this.seatIndex = seatIndex
        selectable = false
        caution = null
    }

    /**
     * refundSeats is taken from keepSeatInfo and changeSeats from refundSeatInfo. No delay,
     * seat-count or suspension data is copied.
     */
    constructor(
        train: RefundPartTrainDetail,
        seatIndex: Int
    ) {
        this.seatIndex = seatIndex
        trainName = train.getTrainName()
        trainTypeInfo = train.trainTypeAndEquipmentInfo
        originTime = train.departureTime
        departureTime = train.arrivalTime
        fromStation = train.departureStation
        toStation = train.arrivalStation
        refundSeats = train.keepSeatInfo
        changeSeats = train.refundSeatInfo
        refundable = train.isRefundable
    }

    /**
     * -1 marks an unassigned seat (SeatSelectViewModel passes it). 0 and any other value count as
     * assigned.
     */
    val isAssigned: Boolean get() = seatIndex != -1
    /**
     * Null and empty both count as missing, e.g. "" gives false. The !! is reached only after the
     * null check succeeds.
     */
    val hasTrainName: Boolean get() = trainName != null && trainName!!.isNotEmpty()
    val hasNoticeText: Boolean get() = noticeText != null && noticeText!!.isNotEmpty()
    val hasRemarkText: Boolean get() = remarkText != null && remarkText!!.isNotEmpty()
    val isDelayed: Boolean get() = delayFlag.isDelayed

}
