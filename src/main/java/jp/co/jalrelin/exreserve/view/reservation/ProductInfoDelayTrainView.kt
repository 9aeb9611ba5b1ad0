/*
 * A LinearLayout card that shows one reserved product from a ProductInfo, with a status panel and
 * a set of info rows. bind or setProductInfo stores the ProductInfo and calls updateView, which
 * rebuilds the whole card on each call. It first hides the status panels, help icons and both time
 * rows. It then picks a background colour and status panel from reservedInfoStatus, and shows or
 * hides each row depending on whether its data is present. Taps on a help icon pass the current
 * memo to the listener.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewProductInfoDelayTrainBinding
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveDetailFragment
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.model.passengerText
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

/**
 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout. Every
 * binding-derived field below is therefore resolved once, at construction.
 */
class ProductInfoDelayTrainView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    /**
     * Only bind sets this. The help-icon click lambdas use a safe call, so taps do nothing while
     * it is null.
     */
    private var listener: OnProductInfoDelayTrainViewListener? = null
    private val binding: ViewProductInfoDelayTrainBinding =
        ViewProductInfoDelayTrainBinding.inflate(LayoutInflater.from(context), this, true)
    private val baseView = binding.productInfoBaseView
    /**
     * Visibility is toggled on the included layout's root, while statusText and helpIcon are
     * reached through the nested binding.
     */
    private val delayedView: View = binding.productInfoDelayed.run { root }
    private val suspensionView: View = binding.productInfoSuspended.run { root }

    /**
     * Only updateView reads this, and only setProductInfo calls updateView after assigning it, so
     * the field is set before it is read.
     */
    private lateinit var productInfo: ProductInfo

    private val reservationNumberView: TrainInfoItemView = binding.productInfoReservationNumber
    private val announceDateView: TrainInfoItemView = binding.productAnnounceDate
    private val dateView: TrainInfoItemView = binding.productInfoDate
    private val timeView: TrainInfoItemView = binding.productInfoTime
    private val timeDelayView: TrainInfoDelayProductItemView = binding.productInfoTimeDelay
    private val stationView: TrainInfoRangeItemView = binding.productInfoStation
    private val countView: TrainInfoItemView = binding.productInfoCount
    private val productView: TrainInfoItemView = binding.productInfoProduct
    private val ticketTypeView: TrainInfoItemView = binding.productInfoTicketType
    private val reservedListTimeView = binding.reservedListTime
    private val ticketTypeInfoView = binding.ticketTypeInfo
    /**
     * Starts as null; updateView shows reservedListTimeView only when this holds a non-empty
     * string.
     */
    private var reservedTimeText: String? = null
    private val canBeChangeTodayIcon = binding.canBeChangeTodayIcon
    private val discountTransferIcon = binding.discountTransferIcon

    interface OnProductInfoDelayTrainViewListener {
        fun onHelpIconClick(text: String?)
    }

    /**
     * Formats travelDate with the format_with_date_and_week pattern. With a null time the result
     * is "<date> <departure word>". Otherwise "<date> <time>" is substituted into
     * reserve_conflict_departure_format. updateView passes either null or departureTime.format2().
     */
    private fun buildDepartureText(travelDate: Date, reservedTimeText: String?): String {
        val departure = context.getString(R.string.departure)
        val dateWithWeek = context.getString(R.string.format_with_date_and_week)
        val departureDate = DateUtil.formatDate(dateWithWeek, travelDate)
        return if (reservedTimeText == null) {
            "$departureDate $departure"
        } else {
            String.format(
                context.getString(R.string.reserve_conflict_departure_format),
                "$departureDate $reservedTimeText"
            )
        }
    }

    /**
     * Joins the formatted date, a space, and the two times around U+2192. For a date formatting to
     * D with times "10:00" and "12:30", the result is "D 10:00→12:30".
     */
    private fun buildRouteText(
        travelDate: Date,
        departureTime: String,
        arrivalTime: String
    ): String {
        val dateWithWeek = context.getString(R.string.format_with_date_and_week)
        // This local shadows the Date parameter, so from here on travelDate is the formatted
        // string.
        val travelDate = DateUtil.formatDate(dateWithWeek, travelDate)
        return String.format(
            "%s %s\u2192%s",
            travelDate,
            departureTime,
            arrivalTime
        )
    }

    /**
     * setProductInfo can be called again with other data, so this method starts from the hidden
     * state. Otherwise a panel or time row shown for the previous product would stay visible.
     */
    private fun updateView() {
        // ステータスの設定
        suspensionView.visibility = View.GONE
        delayedView.visibility = View.GONE
        binding.productInfoSuspended.helpIcon.visibility = View.GONE
        binding.productInfoDelayed.helpIcon.visibility = View.GONE
        timeView.visibility = View.GONE
        timeDelayView.visibility = View.GONE
        // DONE gives a white card with no status panel. SUSPENDED gives linen plus the suspension
        // panel, and DELAYED gives pale orange plus the delayed panel. Any other status chooses
        // pale orange or white from delayTrainFlag alone, with no panel.
        when (productInfo.reservedInfoStatus) {
            ReserveDetailFragment.ReservedInfoStatus.DONE -> {
                baseView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.snti_flash_white
                    )
                )
            }
            ReserveDetailFragment.ReservedInfoStatus.SUSPENDED -> {
                baseView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.linen
                    )
                )
                suspensionView.visibility = View.VISIBLE
                binding.productInfoSuspended.statusText.text =
                    suspensionView.context.getString(R.string.suspension_word)
                val memo = productInfo.memo
                // The icon appears only for a non-null, non-empty memo. The click reads
                // productInfo.memo at tap time, so it uses whatever ProductInfo is bound then.
                if (memo?.isNotEmpty() == true) {
                    binding.productInfoSuspended.helpIcon.visibility = View.VISIBLE
                    binding.productInfoSuspended.helpIcon.setOnClickListener {
                        listener?.onHelpIconClick(productInfo.memo)
                    }
                }
            }
            ReserveDetailFragment.ReservedInfoStatus.DELAYED -> {
                baseView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pale_orange
                    )
                )
                delayedView.visibility = View.VISIBLE
                binding.productInfoDelayed.statusText.text =
                    delayedView.context.getString(R.string.delayed_word)
                val memo = productInfo.memo
                if (memo?.isNotEmpty() == true) {
                    binding.productInfoDelayed.helpIcon.visibility = View.VISIBLE
                    binding.productInfoDelayed.helpIcon.setOnClickListener {
                        listener?.onHelpIconClick(productInfo.memo)
                    }
                }
            }
            else -> {
                // Without a recognised status, a delayed train still gets the delayed colour but
                // no status text or help icon.
                if (productInfo.delayTrainFlag.isDelayed) {
                    baseView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.pale_orange
                        )
                    )
                } else {
                    baseView.setBackgroundColor(
                        ContextCompat.getColor(
                        context,
                        R.color.snti_flash_white
                        )
                    )
                }
            }
        }

        // The reservation number row appears only when hasProductCode is true.
        if (productInfo.hasProductCode()) {
            reservationNumberView.visibility = View.VISIBLE
            reservationNumberView.setInfoText(productInfo.productCode)
        } else {
            reservationNumberView.visibility = View.GONE
        }

        // The !! throws on a null departureDate, so this branch relies on hasDepartureDate
        // returning true only when the date is set.
        if (productInfo.hasDepartureDate()) {
            announceDateView.visibility = View.VISIBLE
            val dateWithWeek = context.getString(R.string.format_with_date_and_week)
            announceDateView.setInfoText(
                DateUtil.formatDate(
                    dateWithWeek,
                    productInfo.departureDate!!
                )
            )
        } else {
            announceDateView.visibility = View.GONE
        }

        // ticketNote is handed to formatDateString as a date string with the same pattern, and is
        // shown in the seat decision date row.
        val ticketNote = productInfo.ticketNote
        if (ticketNote?.isNotEmpty() == true) {
            binding.productInfoSeatDecisionDate.visibility = View.VISIBLE
            val dateWithWeek = context.getString(R.string.format_with_date_and_week)
            binding.productInfoSeatDecisionDate.setInfoText(DateUtil.formatDateString(dateWithWeek, ticketNote))
        } else {
            binding.productInfoSeatDecisionDate.visibility = View.GONE
        }

        // For an available product with no departureTime, only the date row shows, as "<date>
        // <departure word>". With a departureTime, either timeView or timeDelayView shows instead
        // and the date row is hidden.
        if (productInfo.availableFlag) {
            productInfo.departureTime.let {
                if (it == null) {
                    dateView.visibility = View.VISIBLE
                    dateView.setInfoText(buildDepartureText(productInfo.travelDate, null))
                    timeView.visibility = View.GONE
                } else {
                    // Only a delayed train flag or SUSPENDED status switches to timeDelayView.
                    // DELAYED status with isDelayed false still uses the plain time row.
                    if (!productInfo.delayTrainFlag.isDelayed &&
                        productInfo.reservedInfoStatus != ReserveDetailFragment.ReservedInfoStatus.SUSPENDED
                    ) {
                        timeView.visibility = View.VISIBLE
                        timeView.setInfoText(buildDepartureText(productInfo.travelDate, it.format2()))
                    } else {
                        timeDelayView.visibility = View.VISIBLE
                        timeDelayView.setTrainInfo(productInfo)
                    }
                    dateView.visibility = View.GONE
                }
            }
        } else {
            // The !! calls on departureTime, arrivalTime and trainInfo below depend on this check
            // and on trainInfo being present.
            if (productInfo.hasDepartureAndArrivalTime()) {
                if (!productInfo.delayTrainFlag.isDelayed &&
                    productInfo.reservedInfoStatus != ReserveDetailFragment.ReservedInfoStatus.SUSPENDED) {
                    timeView.visibility = View.VISIBLE
                    val travelDate = productInfo.travelDate
                    val departureTime = productInfo.departureTime!!.format2()
                    val arrivalTime = productInfo.arrivalTime!!.format2()

                    // paymentFlag is compared with true, so both false and null take the marker
                    // branch, which passes totalSeats and availableSeats.
                    if (productInfo.paymentFlag == true) {
                        timeView.setInfoText(buildRouteText(travelDate, departureTime, arrivalTime))
                    } else {
                        timeView.setInfoWithMarkers(
                            buildRouteText(travelDate, departureTime, arrivalTime),
                            productInfo.trainInfo!!.totalSeats,
                            productInfo.trainInfo!!.availableSeats
                        )
                    }
                } else {
                    timeDelayView.visibility = View.VISIBLE
                    timeDelayView.setTrainInfo(productInfo)
                }
                dateView.visibility = View.GONE
            } else {
                // Without both times, the date row shows only the formatted date, without the
                // departure word used in buildDepartureText.
                dateView.visibility = View.VISIBLE
               val dateWithWeek = context.getString(R.string.format_with_date_and_week)
                dateView.setInfoText(DateUtil.formatDate(dateWithWeek, productInfo.travelDate))
                timeView.visibility = View.GONE
            }
        }

        val departureStation = productInfo.departureStation
        val arrivalStation = productInfo.arrivalStation

        // The station range needs both ends; names come from each station's nameResId.
        if (departureStation != null && arrivalStation != null) {
            stationView.visibility = View.VISIBLE
            stationView.setRangeText(
                context.getString(departureStation.nameResId),
                context.getString(arrivalStation.nameResId)
            )
        } else {
            stationView.visibility = View.GONE
        }

        if (reservedTimeText?.isNotEmpty() == true) {
            reservedListTimeView.visibility = View.VISIBLE
            reservedListTimeView.text = reservedTimeText
        } else {
            reservedListTimeView.visibility = View.GONE
        }

        // The product row passes note together with extraFlag to setTicketCodeText.
        if (productInfo.hasNote()) {
            productView.visibility = View.VISIBLE
            productView.setTicketCodeText(
                productInfo.note,
                productInfo.extraFlag
            )
        } else {
            productView.visibility = View.GONE
        }

        // A non-null passenger is shown as text from passengerText. The run block hides the row
        // when passenger is null.
        productInfo.passenger?.let {
            countView.visibility = View.VISIBLE
            countView.setInfoText(it.passengerText(context))
        } ?: run {
            countView.visibility = View.GONE
        }

        // Only TicketType.TICKET shows the ticket-type row and its explanatory text; every other
        // type hides both.
        if (productInfo.ticketType == TicketType.TICKET) {
            ticketTypeView.visibility = View.VISIBLE
            ticketTypeInfoView.visibility = View.VISIBLE
            ticketTypeView.setInfoText(context.getString(R.string.ticket))
            ticketTypeInfoView.text = context.getString(R.string.reservation_list_ticket_type_other)
        } else {
            ticketTypeView.visibility = View.GONE
            ticketTypeInfoView.visibility = View.GONE
        }

        // discountTransferIcon follows changedFlag, and canBeChangeTodayIcon follows
        // cancelableFlag.
        discountTransferIcon.visibility = if (productInfo.changedFlag) View.VISIBLE else View.GONE
        canBeChangeTodayIcon.visibility = if (productInfo.cancelableFlag) View.VISIBLE else View.GONE
    }

    /**
     * Sets the listener and then renders. Calling setProductInfo alone re-renders and keeps the
     * previously bound listener.
     */
    fun bind(
        productInfo: ProductInfo, listener: OnProductInfoDelayTrainViewListener
    ) {
        this.listener = listener
        setProductInfo(productInfo)
    }

    fun setProductInfo(productInfo: ProductInfo) {
        // The assignment must come before updateView, which reads the lateinit field.
        this.productInfo = productInfo
        updateView()
    }
}
