/*
 * A Train rebuilt from usage history that also carries seat data. Only the basic fields are passed
 * to Train, so delay, counts, availability and flags keep their defaults. The seat is derived once
 * at construction.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.reservation.Seat
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

class UsageHistoryTransitDetail(
    trainName: String?,
    departureStation: StationCode,
    arrivalStation: StationCode,
    departureTime: Time?,
    arrivalTime: Time?,
    trainNumber: Int,
    private val seatNumber: Int,
    private val seats: SeatPositionList,
    private var smoking: LocalizeMessage,
    private val seatType: SeatType,
    equipmentInfo: Train.TrainTypeAndEquipmentInfo
) : Train(
    trainName,
    trainNumber,
    equipmentInfo,
    departureStation,
    arrivalStation,
    departureTime,
    arrivalTime
), Localizable, Serializable {
    /**
     * Runs during construction, after the constructor properties it reads have already been
     * assigned.
     */
    val seat: Seat = createSeat()

    private fun createSeat(): Seat {
        // NORMAL and GREEN produce a reserved seat holding number, positions, smoking and type;
        // NON_RESERVED uses a single shared object and ignores all seat fields.
        return when (seatType) {
            SeatType.NORMAL, SeatType.GREEN -> Seat.ReservedSeat(
                seatNumber,
                seats,
                smoking,
                seatType
            )
            SeatType.NON_RESERVED -> Seat.NonReservedSeat
        }
    }
}
