/*
 * Keeps the three amounts of a refund total and formats the one picked by
 * RefundContentsInfo.RefundType through StringUtil.formatPrice.
 */
package jp.co.jalrelin.exreserve.model.refund

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * @brief 払戻の合計金額.
 */
class Refund(
    private val purchasePrice: Int,
    private val chargePrice: Int,
    private val refundPrice: Int
) : Serializable {

    /** 金額の表示文言 */
    fun formattedPrice(context: Context, type: RefundContentsInfo.RefundType): String =
        StringUtil.formatPrice(
            context,
            when (type) {
                // The when is exhaustive over RefundType, so a new type fails to compile until it
                // gets a branch here.
                RefundContentsInfo.RefundType.PURCHASE_PRICE -> purchasePrice
                RefundContentsInfo.RefundType.CHARGE_PRICE -> chargePrice
                RefundContentsInfo.RefundType.REFUND_PRICE -> refundPrice
            }
        )
}
