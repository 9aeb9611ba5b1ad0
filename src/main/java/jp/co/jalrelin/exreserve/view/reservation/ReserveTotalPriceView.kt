/*
 * Renders a price summary card as a LinearLayout that inflates its own binding and caches each
 * price row. Each setViewModel overload is the entry point for one screen's view model. It decides
 * which blocks are visible: the before block (before discount or refund), the after block and the
 * refund-fee row. It then fills the adult, child and total rows through the shared formatting
 * helpers. The three reservation overloads finish with applyTitleStyle; the two refund overloads
 * relabel the titles instead. No overload resets rows at the start, so what shows depends on the
 * layout defaults plus the last bind.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReservationTotalPriceBinding
import jp.co.jalrelin.exreserve.extension.isPositive
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.SubtotalPrice
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.reservation.Price
import jp.co.jalrelin.exreserve.model.reservation.formatPrice
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel

/**
 * Takes the (Context, AttributeSet) constructor that layout inflation calls when the view is
 * declared in XML; no default-style overload is provided.
 */
class ReserveTotalPriceView(
    context: Context,
    attributeSet: AttributeSet?)
    : LinearLayout(context, attributeSet) {

    /**
     * Inflating with attachToParent true adds the layout's content as children of this
     * LinearLayout during construction, so the cached views below are usable before any
     * setViewModel call.
     */
    private val binding = ViewReservationTotalPriceBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the whole before block; every setViewModel overload sets it explicitly to VISIBLE or
     * GONE, so its layout default never decides the result.
     */
    private val totalBeforePriceLayout: ViewGroup = binding.totalBeforePriceLayout
    /**
     * Adult and child rows are hidden when their amount or count fails isPositive, and no method
     * sets them back to VISIBLE, so a row hidden by one bind stays hidden on a later bind.
     */
    private val totalBeforeAdultPrice: TextView = binding.totalBeforeAdultPrice
    private val totalBeforeChildPrice: TextView = binding.totalBeforeChildPrice
    private val totalBeforePrice: TextView = binding.totalBeforePrice
    private val totalBeforeTitle: TextView = binding.totalBeforeTitle
    private val totalAfterTitle: TextView = binding.totalAfterTitle
    private val totalAfterAdultPrice: TextView = binding.totalAfterAdultPrice
    private val totalAfterChildPrice: TextView = binding.totalAfterChildPrice
    private val totalAfterPrice: TextView = binding.totalAfterPrice
    /**
     * This class only ever switches the refund-fee row to VISIBLE, so it keeps its layout
     * visibility unless a branch below shows it.
     */
    private val totalRefundFeeLayout: LinearLayout = binding.totalRefundFeeLayout
    private val totalRefundFeeText: TextView = binding.totalRefundFeeText

    // スタイル設定
    private fun applyTitleStyle() {
        // Gives the section header white text on a dark_cerulean background; the three reservation
        // overloads call this last, while the refund overloads never do and keep the header's
        // layout styling.
        with(binding.totalPriceTitle) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.dark_cerulean))
        }

        // Every reservation bind removes the optional info and note sub-layouts; the refund
        // overloads leave them at their layout default.
        binding.optionalInfoLayout.root.visibility = View.GONE
        binding.optionalNoteLayout.root.visibility = View.GONE
    }

    // 文字列Format
    private fun formatAdultPrice(price: Price, count: Int): String {
        val label = context.getString(R.string.adult_price_format)
        // Locale.ENGLISH fixes number formatting regardless of the device locale; the price
        // arrives already formatted as a string by formatPrice, and the count is passed as given.
        return String.format(Locale.ENGLISH, label, price.formatPrice(context), count)
    }

    /**
     * Child counterpart of formatAdultPrice; neither helper checks its Price or count, so callers
     * guard with isPositive.
     */
    private fun formatChildPrice(price: Price, count: Int): String {
        val label = context.getString(R.string.child_price_format)
        return String.format(Locale.ENGLISH, label, price.formatPrice(context), count)
    }

    /**
     * The when expression is exhaustive over Subtotal's two cases; for a ChangedReserve it returns
     * the old adult subtotal, so counts read through it describe the reservation before the
     * change, and null when that subtotal is absent.
     */
    private fun Subtotal.toAdultSubtotalPrice(): SubtotalPrice.Adult? = when (this) {
        is Subtotal.Reserve -> adultSubtotal
        is Subtotal.ChangedReserve -> oldAdultSubtotal
    }

    private fun Subtotal.toChildSubtotalPrice(): SubtotalPrice.Child? = when (this) {
        is Subtotal.Reserve -> childSubtotal
        is Subtotal.ChangedReserve -> oldChildSubtotal
    }

    /**
     * Formats a plain Int amount, unlike formatPrice which works on Price; the reservation
     * overloads route every adult, child and total figure through here.
     */
    private fun formatAmount(amount: Int): String {
        val label = context.getString(R.string.price_format)
        return String.format(Locale.ENGLISH, label, amount)
    }

    /**
     * The detail screen shows only the after block: the before block and the after title are
     * hidden and the total gets the plain TextStylePrice appearance. If price is null the after
     * rows keep their layout text and visibility, and only the header style is applied.
     */
    fun setViewModel(viewModel: ReserveDetailViewModel) {
        // 割引後の合計金額のみ表示
        totalBeforePriceLayout.visibility = View.GONE
        totalAfterTitle.visibility = View.GONE
        TextViewCompat.setTextAppearance(totalAfterPrice, R.style.TextStylePrice)

        viewModel.price?.run {
            // Counts come from productInfo, falling back to defaultProductInfo; if both are null,
            // or passenger is null, the count handed to the format string is null.
            val productInfo = viewModel.productInfo ?: viewModel.defaultProductInfo

            if (adult.isPositive()) {
                totalAfterAdultPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.adult_price_format), formatAmount(this.adult), productInfo?.passenger?.adultCount)
            } else {
                totalAfterAdultPrice.visibility = View.GONE
            }

            if (child.isPositive()) {
                totalAfterChildPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.child_price_format), formatAmount(this.child), productInfo?.passenger?.childCount)
            } else {
                totalAfterChildPrice.visibility = View.GONE
            }

            totalAfterPrice.text = formatAmount(this.amount)
        }

        applyTitleStyle()
    }

    /**
     * With a non-null price and isPriceDisplayed, price fills the before block and the after total
     * switches to TextStylePriceAfter to contrast with it. Otherwise the method behaves like the
     * detail overload. The after block is filled independently from discountedPrice.
     */
    fun setViewModel(viewModel: ReserveConfirmViewModel) {
        val price = viewModel.price
        if (price != null && viewModel.isPriceDisplayed) {
            // 割引前金額と合計金額を表示
            totalBeforePriceLayout.visibility = View.VISIBLE

            if (price.adult.isPositive()) {
                // Tries the entry at the OUTWARD code index first and falls back to the RETURN one
                // when the entry, its subtotal or its count is missing; getOrNull returns null for
                // an out-of-range index instead of throwing. If both lookups miss, a null count is
                // formatted.
                val adultCount = viewModel.contentsInfoList.getOrNull(RoundTrip.OUTWARD.code)?.subtotal?.toAdultSubtotalPrice()?.count ?: viewModel.contentsInfoList.getOrNull(RoundTrip.RETURN.code)?.subtotal?.toAdultSubtotalPrice()?.count
                totalBeforeAdultPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.adult_price_format), formatAmount(price.adult), adultCount)
            } else {
                totalBeforeAdultPrice.visibility = View.GONE
            }

            if (price.child.isPositive()) {
                val childCount = viewModel.contentsInfoList.getOrNull(RoundTrip.OUTWARD.code)?.subtotal?.toChildSubtotalPrice()?.count ?: viewModel.contentsInfoList.getOrNull(RoundTrip.RETURN.code)?.subtotal?.toChildSubtotalPrice()?.count
                totalBeforeChildPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.child_price_format), formatAmount(price.child), childCount)
            } else {
                totalBeforeChildPrice.visibility = View.GONE
            }

            totalBeforePrice.text = formatAmount(price.amount)
            totalAfterTitle.visibility = View.VISIBLE

            TextViewCompat.setTextAppearance(totalAfterPrice, R.style.TextStylePriceAfter)

            // The refund-fee row can appear only inside this branch, that is, only when the before
            // block is also shown and hasRefundFee holds.
            if (viewModel.hasRefundFee) {
                totalRefundFeeLayout.visibility = View.VISIBLE
                totalRefundFeeText.text = formatAmount(viewModel.seatCount)
            }
        } else {
            // 割引後の合計金額のみ表示
            totalBeforePriceLayout.visibility = View.GONE
            totalAfterTitle.visibility = View.GONE
            TextViewCompat.setTextAppearance(totalAfterPrice, R.style.TextStylePrice)
        }

        viewModel.discountedPrice?.run {
            if (adult.isPositive()) {
                // After-discount counts are read from reservationDetail.passenger rather than from
                // the subtotal used for the before rows, with the same OUTWARD-then-RETURN
                // fallback.
                val adultCount = viewModel.contentsInfoList.getOrNull(RoundTrip.OUTWARD.code)?.reservationDetail?.passenger?.adultCount ?: viewModel.contentsInfoList.getOrNull(RoundTrip.RETURN.code)?.reservationDetail?.passenger?.adultCount
                totalAfterAdultPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.adult_price_format), formatAmount(adult), adultCount)
            } else {
                totalAfterAdultPrice.visibility = View.GONE
            }

            if (child.isPositive()) {
                val childCount = viewModel.contentsInfoList.getOrNull(RoundTrip.OUTWARD.code)?.reservationDetail?.passenger?.childCount ?: viewModel.contentsInfoList.getOrNull(RoundTrip.RETURN.code)?.reservationDetail?.passenger?.childCount
                totalAfterChildPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.child_price_format), formatAmount(child), childCount)
            } else {
                totalAfterChildPrice.visibility = View.GONE
            }

            totalAfterPrice.text = formatAmount(amount)
        }

        // 料金がNullの場合はView全体非表示
        if (viewModel.discountedPrice == null && price == null) visibility = View.GONE

        // Runs even when the whole view has just been set to GONE, so the header style is applied
        // either way.
        applyTitleStyle()
    }

    /**
     * Mirrors the confirm overload: totalPrice and isDiscounted choose whether the before block
     * shows, and isExpiring gates the refund-fee row within that branch.
     */
    fun setViewModel(viewModel: ReserveCompleteViewModel) {
        val price = viewModel.totalPrice
        if (price != null && viewModel.isDiscounted) {
            totalBeforePriceLayout.visibility = View.VISIBLE

            if (price.adult.isPositive()) {
                // Indexes with [] rather than getOrNull; a null entry, subtotal or count at the
                // OUTWARD code falls through to the RETURN code.
                val adultCount = viewModel.contentsInfoList[RoundTrip.OUTWARD.code]?.subtotal?.toAdultSubtotalPrice()?.count ?: viewModel.contentsInfoList[RoundTrip.RETURN.code]?.subtotal?.toAdultSubtotalPrice()?.count
                totalBeforeAdultPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.adult_price_format), formatAmount(price.adult), adultCount)
            } else {
                totalBeforeAdultPrice.visibility = View.GONE
            }

            if (price.child.isPositive()) {
                val childCount = viewModel.contentsInfoList[RoundTrip.OUTWARD.code]?.subtotal?.toChildSubtotalPrice()?.count ?: viewModel.contentsInfoList[RoundTrip.RETURN.code]?.subtotal?.toChildSubtotalPrice()?.count
                totalBeforeChildPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.child_price_format), formatAmount(price.child), childCount)
            } else {
                totalBeforeChildPrice.visibility = View.GONE
            }

            totalBeforePrice.text = formatAmount(price.amount)
            totalAfterTitle.visibility = View.VISIBLE

            TextViewCompat.setTextAppearance(totalAfterPrice, R.style.TextStylePriceAfter)

            if (viewModel.isExpiring) {
                totalRefundFeeLayout.visibility = View.VISIBLE
                totalRefundFeeText.text = formatAmount(viewModel.seatCount)
            }
        } else {
            // 割引後の合計金額のみ表示
            totalBeforePriceLayout.visibility = View.GONE
            totalAfterTitle.visibility = View.GONE
            TextViewCompat.setTextAppearance(totalAfterPrice, R.style.TextStylePrice)
        }

        // discountedPrice drives the after rows whichever branch ran above; when it is null, those
        // rows keep their existing content, and the view is hidden only if totalPrice is null too.
        viewModel.discountedPrice?.run {
            if (adult.isPositive()) {
                val adultCount = viewModel.contentsInfoList[RoundTrip.OUTWARD.code]?.reservationDetail?.passenger?.adultCount ?: viewModel.contentsInfoList[RoundTrip.RETURN.code]?.reservationDetail?.passenger?.adultCount
                totalAfterAdultPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.adult_price_format), formatAmount(adult), adultCount)
            } else {
                totalAfterAdultPrice.visibility = View.GONE
            }

            if (child.isPositive()) {
                val childCount = viewModel.contentsInfoList[RoundTrip.OUTWARD.code]?.reservationDetail?.passenger?.childCount ?: viewModel.contentsInfoList[RoundTrip.RETURN.code]?.reservationDetail?.passenger?.childCount
                totalAfterChildPrice.text = String.format(Locale.ENGLISH, context.getString(R.string.child_price_format), formatAmount(child), childCount)
            } else {
                totalAfterChildPrice.visibility = View.GONE
            }

            totalAfterPrice.text = formatAmount(amount)
        }

        // 料金がNullの場合はView全体非表示
        if (viewModel.discountedPrice == null && price == null) visibility = View.GONE

        applyTitleStyle()
    }

    /**
     * The partial-refund confirm screen relabels the header and both blocks for before and after
     * the refund. It fills rows from Price values through the helper formatters and always shows
     * the refund-fee row. It never hides the whole view and never calls applyTitleStyle.
     */
    fun setViewModel(viewModel: RefundPartConfirmViewModel) {
        binding.totalPriceTitle.text = context.getString(R.string.section_title_price)

        // 一部返金前の合計金額表示
        totalBeforePriceLayout.visibility = View.VISIBLE
        // The before title text is replaced here, whereas the reservation overloads keep the
        // layout's title.
        totalBeforeTitle.text = context.getString(R.string.before_refund)

        if (viewModel.adultCount.isPositive()) {
            totalBeforeAdultPrice.text = formatAdultPrice(viewModel.fareTotal, viewModel.adultCount)
        } else {
            totalBeforeAdultPrice.visibility = View.GONE
        }

        if (viewModel.childCount.isPositive()) {
            totalBeforeChildPrice.text = formatChildPrice(viewModel.fareDiscount, viewModel.childCount)
        } else {
            totalBeforeChildPrice.visibility = View.GONE
        }

        totalBeforePrice.text = viewModel.cancelFee.formatPrice(context)

        // 一部返金後の合計金額表示
        totalAfterTitle.text = context.getString(R.string.after_refund)

        // Each after row is filled only when its count passes isPositive.
        if (viewModel.tripCount.isPositive()) {
            totalAfterAdultPrice.text = formatAdultPrice(viewModel.basePrice, viewModel.tripCount)
        } else {
            totalAfterAdultPrice.visibility = View.GONE
        }

        if (viewModel.passengerCount.isPositive()) {
            totalAfterChildPrice.text = formatChildPrice(viewModel.taxPrice, viewModel.passengerCount)
        }

        // The totals use Price.formatPrice directly rather than formatAmount, because these view
        // model values are Price objects, not Int amounts.
        totalAfterPrice.text = viewModel.totalPrice.formatPrice(context)

        // 払戻手数料
        totalRefundFeeLayout.visibility = View.VISIBLE
        totalRefundFeeText.text = viewModel.refundPrice.formatPrice(context)
    }

    /**
     * Follows the same flow as the partial-refund confirm overload, reading its values from
     * RefundPartCompleteViewModel: both titles are relabeled, rows are filled only when their
     * count passes isPositive, and the refund-fee row is always shown.
     */
    fun setViewModel(viewModel: RefundPartCompleteViewModel) {
        binding.totalPriceTitle.text = context.getString(R.string.section_title_price)

        // 一部返金前の合計金額表示
        totalBeforePriceLayout.visibility = View.VISIBLE
        // As in the confirm overload, the before title is replaced with the before_refund string.
        totalBeforeTitle.text = context.getString(R.string.before_refund)

        if (viewModel.childCount.isPositive()) {
            totalBeforeAdultPrice.text = formatAdultPrice(viewModel.originalFare, viewModel.childCount)
        } else {
            totalBeforeAdultPrice.visibility = View.GONE
        }

        if (viewModel.infantCount.isPositive()) {
            totalBeforeChildPrice.text = formatChildPrice(viewModel.refundFare, viewModel.infantCount)
        } else {
            totalBeforeChildPrice.visibility = View.GONE
        }

        totalBeforePrice.text = viewModel.fareDiff.formatPrice(context)

        // 一部返金後の合計金額表示
        totalAfterTitle.text = context.getString(R.string.after_refund)

        if (viewModel.seatCount.isPositive()) {
            totalAfterAdultPrice.text = formatAdultPrice(viewModel.totalPrice, viewModel.seatCount)
        } else {
            totalAfterAdultPrice.visibility = View.GONE
        }

        if (viewModel.tripCount.isPositive()) {
            totalAfterChildPrice.text = formatChildPrice(viewModel.discountPrice, viewModel.tripCount)
        }

        totalAfterPrice.text = viewModel.cancelPrice.formatPrice(context)

        // 払戻手数料
        totalRefundFeeLayout.visibility = View.VISIBLE
        totalRefundFeeText.text = viewModel.paidPrice.formatPrice(context)
    }
}
