/*
 * Models one cell of a seat map as a sealed hierarchy in which each kind carries its own flag.
 * isBookable combines that flag with the shared mutable available state to decide whether the cell
 * can be chosen. Its when is exhaustive over the subclasses, so a new subclass needs a new branch
 * there or isBookable will not compile.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition

sealed class SeatCell(val seatNumber: Int, val position: SeatColumnPosition) : Serializable {
    /**
     * Mutable state held by every kind. Only NormalSeat, WheelChairSeat and NearWheelChairSeat
     * read available in isBookable. selected is not read in this class.
     */
    var available = true
    var selected = false

    val positionLabel: String
        get() = position.code

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, e.g. 12 gives "12".
     */
    val seatNumberText: String
        get() = String.format(Locale.ENGLISH, "%d", seatNumber)

    /**
     * For NormalSeat, WheelChairSeat and NearWheelChairSeat a true flag blocks booking. For
     * WheelChairSeatForNewerTrain, WheelChairAttendantSeat and WheelChairSpaceSeat the flag itself
     * grants booking and available is ignored. Example: a WheelChairSeat with wheelChairFlag false
     * and available true is bookable.
     */
    val isBookable: Boolean
        get() = when (this) {
            is NormalSeat -> !reserved && available
            is NoSeat, is NotCurrentTypeSeat -> false
            is WheelChairSeat -> !wheelChairFlag && available
            is NearWheelChairSeat -> !nearWheelChairFlag && available
            is WheelChairSeatForNewerTrain -> newerTrainFlag
            is WheelChairAttendantSeat -> attendantFlag
            is WheelChairSpaceSeat -> spaceFlag
        }

    class NormalSeat(
        seatNumber: Int,
        seatColumnPosition: SeatColumnPosition,
        val reserved: Boolean,
        val refundInfo: RefundIndividualInfo? = null
    ) : SeatCell(seatNumber, seatColumnPosition)

    class NoSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition) : SeatCell(seatNumber, seatColumnPosition)

    class NotCurrentTypeSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition) : SeatCell(seatNumber, seatColumnPosition)

    class WheelChairSpaceSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition, val spaceFlag: Boolean) : SeatCell(seatNumber, seatColumnPosition)

    class WheelChairSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition, val wheelChairFlag: Boolean) : SeatCell(seatNumber, seatColumnPosition)

    class WheelChairSeatForNewerTrain(seatNumber: Int, seatColumnPosition: SeatColumnPosition, val newerTrainFlag: Boolean) : SeatCell(seatNumber, seatColumnPosition)

    class WheelChairAttendantSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition, val attendantFlag: Boolean) : SeatCell(seatNumber, seatColumnPosition)

    class NearWheelChairSeat(seatNumber: Int, seatColumnPosition: SeatColumnPosition, val nearWheelChairFlag: Boolean) : SeatCell(seatNumber, seatColumnPosition)
}
