package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief 料金.
 *
 * amount is the total; adult and child are the unit prices and stay 0 when only a total is
 * known.
 */
data class Price(
    val amount: Int,    // 合計
    val adult: Int = 0, // 大人
    val child: Int = 0  // 小児
) : Serializable
