package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition

/**
 * @brief 座席位置.
 *
 * The code is "CCRRL": car, row and column letter, e.g. "0112A" is car 1, row 12, seat A.
 */
class SeatPosition(private val code: String) : Serializable {

    /** 号車 */
    fun car(): Int = code.substring(0, 2).toInt()

    /** 列番号 */
    fun row(): Int = code.substring(2, 4).toInt()

    /** 座席の列位置 */
    fun column(): SeatColumnPosition = SeatColumnPosition.fromCode(code.substring(4, 5))
}

/**
 * @brief 座席位置の一覧.
 *
 * Codes that are not five characters long are not seat positions; when no code is one, the
 * positions are hidden (not yet assigned).
 *
 * @property seatCodes 座席コード
 */
class SeatPositionList(private val seatCodes: List<String>) : Serializable {

    private val positions: List<SeatPosition>
        get() = seatCodes.filter { it.length == 5 }.map { SeatPosition(it) }

    /** 座席位置が非表示(未確定)か */
    fun isPositionHidden(): Boolean = positions.isEmpty()

    /**
     * 同じ号車・列の座席ごとにまとめる. The order of the codes is kept.
     */
    fun positionGroups(): List<List<SeatPosition>> =
        positions.groupBy { it.car() to it.row() }.values.toList()
}
