package jp.co.jalrelin.exreserve.model.refund

import java.io.Serializable

/**
 * @brief 払戻ポイント.
 */
data class RefundPoint(val point: Int) : Serializable
