/*
 * Fills a refund summary from one RefundContentsInfo: the purchase price, the charge price, the
 * refund amount, the refund points and the card the refund goes to. RefundContentsInfo formats
 * each price itself, and the point row and card item are hidden when there is nothing to show.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import jp.co.jalrelin.exreserve.databinding.ContentRefundPriceBinding
import jp.co.jalrelin.exreserve.model.refund.RefundContentsInfo
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView

class RefundPriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  private val binding = ContentRefundPriceBinding.inflate(LayoutInflater.from(context), this, true)
  private var purchasePriceText: TextView = binding.refundPurchasePrice
  private var chargePriceText: TextView = binding.refundChargePrice
  private var priceText: TextView = binding.refundPrice
  private var pointBaseView: LinearLayout = binding.refundPointBaseView
  private var pointText: TextView = binding.refundPoint
  private var creditCardItem: CreditCardInfoItemView = binding.refundCreditCardItem

  fun setRefundPrice(refundContentsInfo: RefundContentsInfo) {
    purchasePriceText.text = refundContentsInfo.formattedPrice(context, RefundContentsInfo.RefundType.PURCHASE_PRICE)
    chargePriceText.text = refundContentsInfo.formattedPrice(context, RefundContentsInfo.RefundType.CHARGE_PRICE)
    priceText.text = refundContentsInfo.formattedPrice(context, RefundContentsInfo.RefundType.REFUND_PRICE)
    // A nonzero point total is printed with English comma grouping, so 12345 becomes "12,345". A
    // zero total hides the whole point row instead of showing 0.
    if (refundContentsInfo.refundPoint() != 0) pointText.text =
      String.format(Locale.ENGLISH, "%,d", refundContentsInfo.refundPoint()) else pointBaseView.visibility = GONE
    // The card brand and number are passed on only when a card is present; otherwise the card item
    // is hidden.
    if (refundContentsInfo.hasCreditCard()) {
      creditCardItem.showCardText(refundContentsInfo.creditCardBrand(), refundContentsInfo.creditCardNumber())
    } else {
      creditCardItem.visibility = GONE
    }
  }
}
