/*
 * Extends Train with one train's kept seats, refunded seats and a refundability flag for a partial
 * refund. The seven train fields pass unchanged to the Train constructor, and the two seat lists
 * and the flag are held only here. The class is Serializable, so everything it holds must be
 * serializable too.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

class RefundPartTrainDetail(
    trainName: String?,
    trainNumber: Int,
    trainTypeAndEquipmentInfo: Train.TrainTypeAndEquipmentInfo,
    departureStation: StationCode,
    arrivalStation: StationCode,
    departureTime: Time?,
    arrivalTime: Time?,
    val keepSeatInfo: List<Seat.RefundSeat>,
    val refundSeatInfo: List<Seat.RefundSeat>,
    val isRefundable: Boolean
) : Train(
    trainName,
    trainNumber,
    trainTypeAndEquipmentInfo,
    departureStation,
    arrivalStation,
    departureTime,
    arrivalTime
), Serializable
