/*
 * Shows the round-trip refund totals. setRefund fills the purchase, fee and refund amount rows
 * from one Refund, and setRefundPoint fills or hides the point row. The layout is inflated once,
 * when the view is built. The two setters touch different rows, so they can be called in either
 * order.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import java.util.Locale
import jp.co.jalrelin.exreserve.databinding.ContentRefundTotalPriceBinding
import jp.co.jalrelin.exreserve.model.refund.Refund
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.model.refund.RefundPoint

/**
 * 往復払戻の合計（購入金額、払戻手数料、払戻金額、払戻ポイント）を表示するカスタムビューです。
 */
class TotalRefundPriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's rows become children of this view and
     * binding holds them for the setters.
     */
    private val binding = ContentRefundTotalPriceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 払戻金額をセット
     */
    fun setRefund(refund: Refund) {
        // Each amount uses the model's own formatting for its refund type, as RefundPriceView does
        // for one leg.
        binding.refundTotalPurchasePrice.text = refund.formattedPrice(context, RefundContentsInfo.RefundType.PURCHASE_PRICE)
        binding.refundTotalChargePrice.text = refund.formattedPrice(context, RefundContentsInfo.RefundType.CHARGE_PRICE)
        binding.refundTotalPrice.text = refund.formattedPrice(context, RefundContentsInfo.RefundType.REFUND_PRICE)
    }

    /**
     * 払戻ポイントをセット。0ポイントの場合はポイントの行を非表示にする
     */
    fun setRefundPoint(refundPoint: RefundPoint) {
        // Locale.ENGLISH keeps the comma grouping regardless of device locale, e.g. "12,345".
        if (refundPoint.point != 0) {
            binding.refundTotalPoint.text = String.format(Locale.ENGLISH, "%,d", refundPoint.point)
        } else {
            // With 0 points the whole point row is set to GONE, not just its text, so the row
            // takes no space.
            binding.refundTotalPointBaseView.visibility = GONE
        }
    }
}
