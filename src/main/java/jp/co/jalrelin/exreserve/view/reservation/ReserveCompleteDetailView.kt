/*
 * Fills one completed-reservation card (heading, reservation number, journey label, ticket type,
 * price and points) from either a ReserveCompleteViewModel leg or a RefundPartCompleteViewModel.
 * The child views are looked up once from the binding at construction, so bindReservation and
 * setViewModel both write into the same widgets. bindReservation picks the leg by RoundTrip, then
 * the view model's round-trip and discount flags decide which price text and labels win. Neither
 * method sets the point block or the price block back to VISIBLE, so once a bind hides them, later
 * binds on the same instance leave them hidden.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReservationCompleteDetailBinding
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel

class ReserveCompleteDetailView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * attachToRoot is true, so the inflated layout becomes children of this LinearLayout and the
     * fields below point into it.
     */
    private val binding = ViewReservationCompleteDetailBinding.inflate(LayoutInflater.from(context), this, true)

    private val accentColor = ContextCompat.getColor(context, R.color.rosso_corsa)
    private val confirmationPriceLabel = context.getString(R.string.change_reserve_confirmation_price)
    /**
     * Read once here and used as the price label by the one-way discounted path and by the
     * partial-refund path.
     */
    private val refundFeeLabel = context.getString(R.string.reserve_complete_section_refund_fee)

    private val titleText = binding.reserveCompleteReservationTitleText
    private val journeyText = binding.reserveCompleteReservationJourney
    private val numberText = binding.reserveCompleteReservationNumberText
    private val icCardInfoLayout = binding.reserveCompleteIcCardInfoLayout
    private val ticketTypeText = binding.reserveCompleteTicketTypeText
    private val priceText = binding.reserveCompletePriceText
    private val pointText = binding.reserveCompletePointText
    private val priceLabelText = binding.reserveCompletePriceLabelText
    private val subtractText = binding.reserveCompleteSubtract
    private val pointBaseView = binding.reserveCompletePointBaseView

    /**
     * Locale.ENGLISH keeps digits and separators Latin whatever the device locale is; the pattern
     * itself comes from resources.
     */
    private fun formatPrice(price: Int): String =
        String.format(Locale.ENGLISH, context.getString(R.string.price_format), price)

    private fun formatPoint(point: Int): String =
        String.format(Locale.ENGLISH, context.getString(R.string.point_format), point)

    fun bindReservation(viewModel: ReserveCompleteViewModel, context: Context, roundTrip: RoundTrip) {
        // The leg is looked up by roundTrip.code. If there is no entry, or no reservation number,
        // the whole card is hidden and nothing else is touched.
        val contentsInfo = viewModel.contentsInfoList[roundTrip.code]
        val reservationInfo = contentsInfo?.reservationDetail?.reservationNumber
        if (contentsInfo == null || reservationInfo == null) {
            this.visibility = View.GONE
            return
        }

        val fixedSeatReserveStartDate = contentsInfo.reservationDetail.seatDecisionDate
        // A non-empty seat decision date replaces the heading with the scheduled-fixed-date label
        // plus that date and hides the number. Otherwise the heading is the reservation-number
        // label and the number is shown.
        if (!fixedSeatReserveStartDate.isNullOrEmpty()) {
            val fixedSeatReserveStartDateText = DateUtil.formatDateString(
                context.getString(R.string.format_with_date_and_week),
                fixedSeatReserveStartDate
            )
            // Heading strings come from the context argument, while formatPrice and formatPoint
            // use the view's own context.
            titleText!!.text = context.getString(R.string.scheduled_seat_fixed_date) + " " + fixedSeatReserveStartDateText
            numberText!!.visibility = View.GONE
        } else {
            titleText!!.text = context.getString(R.string.reservation_number)
            numberText.visibility = View.VISIBLE
            numberText.text = contentsInfo.reservationDetail.reservationNumber.toString()
        }
        // A Reserve subtotal shows totalPrice and a ChangedReserve shows newerTotalPrice. A null
        // subtotal leaves priceText as it was.
        val price = contentsInfo.subtotal.run {
            when (this) {
                is Subtotal.Reserve -> totalPrice
                is Subtotal.ChangedReserve -> newerTotalPrice
                null -> null
            }
        }
        if (price != null) {
            priceText.text = formatPrice(price.amount)
        }
        ticketTypeText!!.text = contentsInfo.reservationDetail.productName
        val point = contentsInfo.reservePoint
        // Points appear only when present and redeemable. Otherwise the point block is hidden,
        // which counts toward the container check at the end.
        if (point != null && point.isRedeemable) {
            pointText!!.text = formatPoint(point.points)
        } else {
            pointBaseView!!.visibility = View.GONE
        }
        // Journey annotations appear only on round trips: OUTWARD gets the first-itinerary text
        // and RETURN the second. One-way bookings hide the label.
        if (viewModel.isRoundTrip) {
            when (roundTrip) {
                RoundTrip.OUTWARD -> journeyText.text = context.getString(R.string.first_itinerary_annotation)
                RoundTrip.RETURN -> journeyText.text = context.getString(R.string.second_itinerary_annotation)
            }
            journeyText.visibility = View.VISIBLE
        } else {
            journeyText.visibility = View.GONE
        }
        // When discounted, isPriceHidden hides the price block entirely. A round trip relabels the
        // price as the confirmation price and hides the subtract mark. A one-way booking
        // overwrites the subtotal set above with cancelFee and uses the refund-fee label only when
        // train detail is available. When not discounted, only the subtract mark is hidden.
        if (viewModel.isDiscounted) {
            if (contentsInfo.reservationDetail.isPriceHidden) {
                binding.reserveCompletePriceBaseView.visibility = View.GONE
            } else {
                if (viewModel.isRoundTrip) {
                    priceLabelText.text = this.confirmationPriceLabel
                    subtractText.visibility = View.GONE
                } else {
                    if (viewModel.isTrainDetailAvailable) {
                        priceText.text = this.formatPrice(viewModel.cancelFee)
                        priceLabelText.text = refundFeeLabel
                    } else {
                        priceText.text = this.formatPrice(viewModel.cancelFee)
                    }
                }
            }
        } else {
            subtractText.visibility = View.GONE
        }
        // 料金・ポイントのどちらも表示しない場合はコンテナごと隠す
        if (pointBaseView!!.visibility != View.VISIBLE && binding.reserveCompletePriceBaseView.visibility != View.VISIBLE) {
            binding.priceAndPointContainer.visibility = View.GONE
        }
    }

    /**
     * Partial-refund variant. A refundDate shows the fixed-date heading; otherwise the
     * reservation id is shown. The IC card info is always hidden here.
     */
    fun setViewModel(viewModel: RefundPartCompleteViewModel) {
        val refundDate = viewModel.refundDate
        if (refundDate != null) {
            titleText.text = context!!.getString(R.string.scheduled_seat_fixed_date) + " " + DateUtil.formatDate(
                context.getString(R.string.format_with_date_and_week),
                refundDate
            )
            numberText.visibility = View.GONE
        } else {
            titleText.text = context!!.getString(R.string.reservation_number)
            numberText.visibility = View.VISIBLE
            numberText.text = viewModel.reservationId
        }
        // Text and visibility are set here without resetting anything else bindReservation may
        // have changed.
        icCardInfoLayout.visibility = View.GONE
        priceLabelText.text = this.refundFeeLabel
        // totalCount is shown under the refund-fee label using the price pattern.
        priceText.text = formatPrice(viewModel.totalCount)

        val point = viewModel.refundFee
        // A refundFee of null or 0 hides the point block; any other value, negatives included, is
        // shown with the point pattern.
        if (point != null && point != 0) {
            pointText.text = formatPoint(point)
        } else {
            pointBaseView.visibility = View.GONE
        }
    }
}
