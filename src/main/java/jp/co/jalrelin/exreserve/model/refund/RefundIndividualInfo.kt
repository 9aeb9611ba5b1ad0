package jp.co.jalrelin.exreserve.model.refund

import java.io.Serializable

/**
 * @brief 払戻の対象となる乗車人.
 *
 * @property type 旅客区分(0: 大人, 1: 小児)
 * @property number 乗車人の番号
 * @property id 座席コード. Seat cells of the same passenger share it; non-reserved seats have "".
 * @property isSelectable 払戻の対象に選べるか
 */
data class RefundIndividualInfo(
    val type: Int,
    val number: Int,
    val id: String,
    val isSelectable: Boolean
) : Serializable
