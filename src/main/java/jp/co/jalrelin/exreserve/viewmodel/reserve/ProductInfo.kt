/*
 * Holds one travel product's details for the reservation screens, built through one of two
 * constructors. The short constructor takes dates, times, stations and notes, sets availableFlag
 * to true and fills the rest with null, false, empty memo, BusinessNumber.UnAvailable or
 * DelayTrainFlag.ON_TIME1. The long constructor also takes passenger, business number and
 * reservation state, and sets availableFlag to false. The var fields have private setters and are
 * assigned only during construction, so instances do not change afterwards.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import java.util.Date

import jp.co.jalrelin.exreserve.fragment.reserve.ReserveDetailFragment
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType

class ProductInfo : Serializable {

    val productCode: String?

    val departureDate: Date?

    val travelDate: Date

    val departureTime: Time?

    val arrivalTime: Time?

    /** 短いコンストラクタで生成された場合のみ true */
    val availableFlag: Boolean

    val departureStation: StationCode?

    val arrivalStation: StationCode?

    val passenger: Passenger?

    val note: String?

    val extraFlag: Boolean?

    /** ビジネス番号 */
    val businessNumber: BusinessNumber

    /** 切符の種類 */
    val ticketType: TicketType?

    /** 予約済みフラグ */
    val reservedFlag: Boolean

    /** 予約変更可能フラグ */
    val changedFlag: Boolean

    /** 予約キャンセル可能フラグ */
    val cancelableFlag: Boolean

    /** 予約済み列車情報 */
    val trainInfo: TrainInfo?

    val delayTrainFlag: DelayTrainFlag

    /**
     * Starts as an empty string rather than null; only the long constructor can set it to null.
     */
    var memo: String? = ""
        private set

    var reservedInfoStatus: ReserveDetailFragment.ReservedInfoStatus? = null
        private set

    var paymentFlag: Boolean? = null
        private set

    var ticketNote: String? = null
        private set

    /**
     * Short form: arrival time, passenger, ticket type and train info stay null, and every
     * reservation flag is false.
     */
    constructor(
        productCode: String?,
        departureDate: Date?,
        travelDate: Date,
        departureTime: Time?,
        departureStation: StationCode?,
        arrivalStation: StationCode?,
        note: String?,
        extraFlag: Boolean?
    ) {
        this.productCode = productCode
        this.departureDate = departureDate
        this.travelDate = travelDate
        this.departureTime = departureTime
        arrivalTime = null

        availableFlag = true

        this.departureStation = departureStation
        this.arrivalStation = arrivalStation
        passenger = null
        this.note = note

        // Placeholder value, because this form receives no business number.
        businessNumber = BusinessNumber.UnAvailable

        ticketType = null

        reservedFlag = false
        changedFlag = false
        cancelableFlag = false
        trainInfo = null
        delayTrainFlag = DelayTrainFlag.ON_TIME1
        this.extraFlag = extraFlag
        memo = ""
    }

    /**
     * Full form: stations and passenger must be non-null here. The trailing parameters default to
     * an unreserved, on-time product with an empty memo, so callers pass only what they know.
     */
    constructor(
        productCode: String?,
        departureDate: Date?,
        travelDate: Date,
        departureTime: Time?,
        arrivalTime: Time?,
        departureStation: StationCode,
        arrivalStation: StationCode,
        passenger: Passenger,
        note: String?,
        extraFlag: Boolean?,
        businessNumber: BusinessNumber,
        ticketType: TicketType?,
        reservedFlag: Boolean = false,
        changedFlag: Boolean = false,
        cancelableFlag: Boolean = false,
        trainInfo: TrainInfo? = null,
        delayTrainFlag: DelayTrainFlag = DelayTrainFlag.ON_TIME1,
        memo: String? = "",
        reservedInfoStatus: ReserveDetailFragment.ReservedInfoStatus? = null,
        paymentFlag: Boolean? = null,
        ticketNote: String? = null
    ) {
        this.productCode = productCode
        this.departureDate = departureDate
        this.travelDate = travelDate
        this.departureTime = departureTime
        this.arrivalTime = arrivalTime

        availableFlag = false

        this.departureStation = departureStation
        this.arrivalStation = arrivalStation
        this.passenger = passenger
        this.note = note
        this.extraFlag = extraFlag

        this.businessNumber = businessNumber

        this.ticketType = ticketType

        this.reservedFlag = reservedFlag
        this.changedFlag = changedFlag
        this.cancelableFlag = cancelableFlag
        this.trainInfo = trainInfo
        this.delayTrainFlag = delayTrainFlag
        this.memo = memo
        this.reservedInfoStatus = reservedInfoStatus
        this.paymentFlag = paymentFlag
        this.ticketNote = ticketNote
    }

    fun hasDepartureDate(): Boolean {
        // Checks only the optional departure date; travelDate is never null.
        return departureDate != null
    }

    fun hasNote(): Boolean {
        // Null and empty notes both count as absent, so a note of "" gives false.
        return note?.isNotEmpty() ?: false
    }

    fun hasProductCode(): Boolean {
        // Follows the same rule as hasNote: a null or "" productCode returns false.
        return productCode?.isNotEmpty() ?: false
    }

    fun hasDepartureAndArrivalTime(): Boolean {
        // Needs both times. A short-form instance always returns false, because its arrivalTime is
        // null.
        return departureTime != null && arrivalTime != null
    }
}
