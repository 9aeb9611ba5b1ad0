package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * @brief 座席表(1両分).
 *
 * @property rows 座席の列
 */
class SeatList(val rows: List<SeatRow>) : Serializable {

    /** すべての座席 */
    private val allCells: List<SeatCell>
        get() = rows.flatMap { it.seatCells }

    /** 選択中の座席 (the seats the seat map sends) */
    val cells: List<SeatCell>
        get() = allCells.filter { it.selected }

    /**
     * 選択中の座席数. Kept until refreshSelectedCount is called again.
     */
    var selectedCount: Int = 0
        private set

    init {
        refreshSelectedCount()
    }

    /**
     * 選択中の座席数を数え直す.
     */
    fun refreshSelectedCount() {
        selectedCount = allCells.count { it.selected }
    }

    /** 特大荷物スペースつき座席があるか(選択できる通常の座席があるか) */
    val hasLargeLuggageSpace: Boolean
        get() = allCells.any { it is SeatCell.NormalSeat }

    /** 車いすスペースがあるか */
    val hasWheelchairSpace: Boolean
        get() = allCells.any { it is SeatCell.WheelChairSpaceSeat }

    /** 車いす対応座席があるか */
    val hasWheelchairSeat: Boolean
        get() = allCells.any { it is SeatCell.WheelChairSeat || it is SeatCell.WheelChairSeatForNewerTrain }

    /** 車いす対応座席(介助者)があるか */
    val hasWheelchairAttendant: Boolean
        get() = allCells.any { it is SeatCell.WheelChairAttendantSeat }
}

/**
 * @brief 座席の列.
 *
 * @property seatNumber 列番号
 * @property seatCells 座席(左から)
 */
sealed class SeatRow(val seatNumber: Int, val seatCells: List<SeatCell>) : Serializable {

    /** 5席(A-E)の列 */
    class FiveSeat(seatNumber: Int, seatCells: List<SeatCell>) : SeatRow(seatNumber, seatCells)

    /** 4席(A-D)の列 */
    class FourSeat(seatNumber: Int, seatCells: List<SeatCell>) : SeatRow(seatNumber, seatCells)
}
