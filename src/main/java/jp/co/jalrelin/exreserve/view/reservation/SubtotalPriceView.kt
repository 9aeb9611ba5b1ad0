/*
 * Inflates ViewSubtotalPriceBinding into itself and fills it from a Subtotal. setSubtotal picks
 * the layout by subclass. A plain reservation hides the before-change block and fills the current
 * rows. A changed reservation shows that block and fills the old prices and refund fee before the
 * new rows. Each passenger row goes through setSubtotalPrice, which hides rows that have no count.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.databinding.ViewSubtotalPriceBinding
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.SubtotalPrice
import jp.co.jalrelin.exreserve.model.format
import jp.co.jalrelin.exreserve.model.reservation.formatPrice

/**
 * 小計（大人・小人の単価と人数、合計金額）を表示するカスタムビューです。
 * A changed reservation also shows the totals before the change and the refund fee.
 */
class SubtotalPriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * attachToRoot true makes the inflated layout's views children of this LinearLayout, so no
     * addView is needed.
     */
    private val binding: ViewSubtotalPriceBinding =
        ViewSubtotalPriceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A passenger kind without a count hides its row.
     */
    private fun TextView.setSubtotalPrice(subtotalPrice: SubtotalPrice) {
        // Visibility is set on every call, so a row shown for an earlier subtotal hides again when
        // the new one has no count. Its old text stays but is not visible.
        visibility = if (subtotalPrice.hasCount()) VISIBLE else GONE
        if (visibility == VISIBLE) {
            text = subtotalPrice.format(context)
        }
    }

    /**
     * 小計をセット
     *
     * @param subtotal 小計
     */
    fun setSubtotal(subtotal: Subtotal) {
        // Each branch writes every row that it leaves visible, so switching one instance between
        // reservation kinds shows no stale prices.
        when (subtotal) {
            is Subtotal.Reserve -> {
                // Hidden explicitly because this same view may have shown a changed reservation
                // before.
                binding.subtotalBeforeLayout.visibility = GONE
                binding.subtotalAdultPrice.setSubtotalPrice(subtotal.adultSubtotal)
                binding.subtotalChildPrice.setSubtotalPrice(subtotal.childSubtotal)
                binding.subtotalTotalPrice.text = subtotal.totalPrice.formatPrice(context)
            }
            is Subtotal.ChangedReserve -> {
                // 変更前・払戻手数料・変更後
                binding.subtotalBeforeLayout.visibility = VISIBLE
                // The before-change rows follow the same count rule as the current rows, so a kind
                // absent from the old reservation hides its row.
                binding.subtotalBeforeAdultPrice.setSubtotalPrice(subtotal.oldAdultSubtotal)
                binding.subtotalBeforeChildPrice.setSubtotalPrice(subtotal.oldChildSubtotal)
                binding.subtotalBeforeTotalPrice.text = subtotal.oldTotalPrice.formatPrice(context)
                binding.subtotalRefundFeePrice.text = subtotal.refundPrice.formatPrice(context)
                binding.subtotalAdultPrice.setSubtotalPrice(subtotal.newerAdultSubtotal)
                binding.subtotalChildPrice.setSubtotalPrice(subtotal.newerChildSubtotal)
                binding.subtotalTotalPrice.text = subtotal.newerTotalPrice.formatPrice(context)
            }
        }
    }
}
