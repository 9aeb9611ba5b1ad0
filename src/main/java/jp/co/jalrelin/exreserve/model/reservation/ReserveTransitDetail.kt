/*
 * Describes one reserved train leg as a Train, turning raw availability code strings into
 * TicketAvailability values and deriving a Seat from the seat type. Train-level fields go to the
 * Train constructor. Seat number, seat positions, smoking message, seat type and equipment info
 * stay private and feed only the derived seat. Refund fee, cancel fee and memo are optional extras
 * that default to null.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SeatPositionList
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability

/**
 * seatCount and coachCount default to 0 but are forced non-null with !! when passed to Train, so
 * an explicit null argument throws NullPointerException during construction. Both availability
 * strings go through TicketAvailability.fromCode.
 */
class ReserveTransitDetail(
    trainName: String?,
    departureStation: StationCode,
    arrivalStation: StationCode,
    departureTime: Time?,
    arrivalTime: Time?,
    trainNumber: Int,
    private val seatNumber: Int,
    val seats: SeatPositionList,
    private val smoking: LocalizeMessage,
    private val seatType: SeatType,
    trainTypeAndEquipmentInfo: Train.TrainTypeAndEquipmentInfo,
    val isDesignated: Boolean,
    private val equipmentAdditionalInfo: EquipmentAdditionalInfo,
    delayTrainFlg: DelayTrainFlag = DelayTrainFlag.ON_TIME1,
    terminalTime: Time? = null,
    transferTime: Time? = null,
    returnTime: Time? = null,
    seatCount: Int? = 0,
    coachCount: Int? = 0,
    ticketAvailability: String? = null,
    reservedTicketAvailability: String? = null,
    suspendedInfo: SuspendedInfo? = null,
    finalizingStatus: FinalizingStatus? = null,
    guideMessage: String? = null,
    val refundFee: Int? = null,
    val cancelFee: Int? = null,
    val memo: String? = null
) : Train(
    trainName = trainName,
    trainNumber = trainNumber,
    trainTypeAndEquipmentInfo = trainTypeAndEquipmentInfo,
    departureStation = departureStation,
    arrivalStation = arrivalStation,
    departureTime = departureTime,
    arrivalTime = arrivalTime,
    delayTrainFlg = delayTrainFlg,
    terminalTime = terminalTime,
    transferTime = transferTime,
    returnTime = returnTime,
    seatCount = seatCount!!,
    coachCount = coachCount!!,
    reservedTicketAvailability = TicketAvailability.fromCode(reservedTicketAvailability),
    ticketAvailability = TicketAvailability.fromCode(ticketAvailability),
    suspendedInfo = suspendedInfo,
    finalizingStatus = finalizingStatus,
    guideMessage = guideMessage
), Serializable {

    // Computed once at construction. NON_RESERVED maps to the shared NonReservedSeat object and
    // ignores the seat details, while NORMAL and GREEN build a ReservedSeat from them. The when
    // has no else, so adding a SeatType value will not compile until it is mapped here.
    val seat: Seat = when (seatType) {
        SeatType.NON_RESERVED -> Seat.NonReservedSeat
        SeatType.NORMAL, SeatType.GREEN -> Seat.ReservedSeat(
            seatNumber,
            seats,
            smoking,
            seatType,
            equipmentAdditionalInfo
        )
    }

    // Reads seatType directly, which always agrees with seat being NonReservedSeat.
    val isNonReserved: Boolean
        get() = seatType == SeatType.NON_RESERVED
}
