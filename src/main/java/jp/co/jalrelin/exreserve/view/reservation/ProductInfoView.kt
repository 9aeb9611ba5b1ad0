/*
 * Shows one ProductInfo as a stack of labelled rows, hiding each row whose data is absent.
 * setProductInfo stores the info and calls refresh, which sets the visibility and text of every
 * row in one pass. refresh reads the lateinit productInfo, so nothing may trigger it before
 * setProductInfo has run. The inner base view takes its background from the android:background
 * attribute, or a default colour if that attribute is missing, and setHighlighted can later
 * replace it.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import java.util.Date
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewProductInfoBinding
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

class ProductInfoView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Inflating with attachToRoot set to true adds the layout as a child of this view, so every
     * view below, including baseView, lives inside that child rather than being this layout
     * itself.
     */
    private val binding: ViewProductInfoBinding =
        ViewProductInfoBinding.inflate(LayoutInflater.from(context), this, true)
    private val baseView: LinearLayout = binding.productInfoBaseView
    private val reservationNumberView: TrainInfoItemView = binding.productInfoReservationNumber
    private val announceDateView: TrainInfoItemView = binding.productAnnounceDate
    private val dateView: TrainInfoItemView = binding.productInfoDate
    private val seatDecisionDateView: TrainInfoItemView = binding.productInfoSeatDecisionDate
    private val timeView: TrainInfoItemView = binding.productInfoTime
    private val stationView: TrainInfoRangeItemView = binding.productInfoStation
    private val countView: TrainInfoItemView = binding.productInfoCount
    private val productView: TrainInfoItemView = binding.productInfoProduct
    private val ticketTypeView: TrainInfoItemView = binding.productInfoTicketType
    private val reservedListTimeView: TextView = binding.reservedListTime
    private val ticketTypeInfoView: TextView = binding.ticketTypeInfo

    private val canBeChangeTodayIconView: TextView = binding.canBeChangeTodayIcon

    private val discountTransferIconView: TextView = binding.discountTransferIcon

    /**
     * Reading this before setProductInfo throws UninitializedPropertyAccessException.
     */
    private lateinit var productInfo: ProductInfo

    private var reservedListText: String? = null

    init {
        // The attribute array has a single entry, so index 0 in the TypedArray is
        // android:background.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background), 0, 0)
        // A drawable given in XML is moved onto baseView; without one, baseView falls back to the
        // flash-white colour.
        typedArray.getDrawable(0)?.let {
            baseView.background = it
        }?: run {
            baseView.setBackgroundColor(ContextCompat.getColor(context, R.color.snti_flash_white))
        }
        // The TypedArray must be recycled once it has been read; the drawable was already taken
        // out above.
        typedArray.recycle()
    }

    /**
     * Both counts are formatted with the same pattern and then combined. With 2 adults and 1
     * child, the two parts are joined by the vertical separator format. With 0 adults and 3
     * children, only the child part is shown. With 0 and 0, the else branch returns the child part
     * with a count of 0.
     */
    private fun formatPassengers(passenger: Passenger): String {
        val base = context.getString(R.string.person_number_format)
        var text = String.format(
            Locale.ENGLISH, base,
            context.getString(R.string.search_title_adult), passenger.adultCount
        )
        val childText = String.format(
            Locale.ENGLISH, base,
            context.getString(R.string.search_title_child), passenger.childCount
        )
        text = when {
            passenger.adultCount > 0 && passenger.childCount > 0 -> String.format(
                context.getString(R.string.vertical_separate_format),
                text,
                childText
            )
            passenger.adultCount > 0 -> text
            else -> childText
        }
        return text
    }

    /**
     * With a null time the result is the formatted date, a space and the departure word. With a
     * time, the date and time are joined by a space and inserted into the reserve-conflict
     * departure format.
     */
    private fun formatDepartureText(date: Date, time: String?): String {
        val departureWord = context.getString(R.string.departure)
        var dateString = DateUtil.formatDate(
            context.getString(R.string.format_with_date_and_week), date
        )
        return if (time == null) {
            "$dateString $departureWord"
        } else {
            dateString = "$dateString $time"
            String.format(context.getString(R.string.reserve_conflict_departure_format), dateString)
        }
    }

    private fun formatRangeText(date: Date, startTime: String, endTime: String): String {
        val dateString = DateUtil.formatDate(
            context.getString(R.string.format_with_date_and_week), date
        )
        // Start and end times are joined by a right arrow, so times 10:00 and 12:30 give a string
        // ending in "10:00→12:30".
        return String.format("%s %s\u2192%s", dateString, startTime, endTime)
    }

    /**
     * Each block sets the visibility of its own rows on every call, so a reused view drops rows
     * that the new info no longer has.
     */
    private fun refresh() {
        if (productInfo.hasProductCode()) {
            reservationNumberView.visibility = VISIBLE
            reservationNumberView.setInfoText(productInfo.productCode)
        } else {
            reservationNumberView.visibility = GONE
        }

        // 出発案内日
        if (productInfo.hasDepartureDate()) {
            announceDateView.visibility = VISIBLE
            announceDateView.setInfoText(
                DateUtil.formatDate(context.getString(R.string.format_with_date_and_week), productInfo.departureDate!!)
            )
        } else {
            announceDateView.visibility = GONE
        }

        if (productInfo.ticketNote.isNullOrEmpty()) {
            seatDecisionDateView.isVisible = false
        } else {
            seatDecisionDateView.isVisible = true
            // ticketNote is handed to formatDateString as a date string, so its content is
            // expected to parse as a date.
            seatDecisionDateView.setInfoText(
                DateUtil.formatDateString(context.getString(R.string.format_with_date_and_week), productInfo.ticketNote!!)
            )
        }

        // 利用日と発車時刻
        if (productInfo.availableFlag) {
            // In the available case exactly one of dateView and timeView is visible. Without a
            // departure time, the date row shows the date followed by the departure word; with
            // one, the time row shows the conflict-format text.
            val departureTime = productInfo.departureTime
            if (departureTime == null) {
                dateView.visibility = VISIBLE
                dateView.setInfoText(formatDepartureText(productInfo.travelDate, null))
                timeView.visibility = GONE
            } else {
                timeView.visibility = VISIBLE
                timeView.setInfoText(formatDepartureText(productInfo.travelDate, departureTime.format2()))
                dateView.visibility = GONE
            }
        } else {
            // In the unavailable case the time row shows a date with a time range only when both
            // times exist, and the assertions rely on that check. Otherwise the date row shows the
            // plain date.
            if (productInfo.hasDepartureAndArrivalTime()) {
                timeView.visibility = VISIBLE
                timeView.setInfoText(formatRangeText(productInfo.travelDate,
                    productInfo.departureTime!!.format2(), productInfo.arrivalTime!!.format2()))
                dateView.visibility = GONE
            } else {
                dateView.visibility = VISIBLE
                dateView.setInfoText(
                    DateUtil.formatDate(context.getString(R.string.format_with_date_and_week),
                        productInfo.travelDate
                    )
                )
                timeView.visibility = GONE
            }
        }

        val departure = productInfo.departureStation
        val arrival = productInfo.arrivalStation

        // The station range appears only when both stations are known; each name is resolved
        // through its resource id.
        if (departure != null && arrival != null) {
            stationView.isVisible = true
            stationView.setRangeText(context.getString(departure.nameResId),
                context.getString(arrival.nameResId))
        } else {
            stationView.isVisible = false
        }

        if (!reservedListText.isNullOrEmpty()) {
            reservedListTimeView.visibility = VISIBLE
            reservedListTimeView.text = reservedListText
        } else {
            reservedListTimeView.visibility = GONE
        }

        if (productInfo.hasNote()) {
            productView.visibility = VISIBLE
            // The product row receives the note together with extraFlag and renders them through
            // setTicketCodeText.
            productView.setTicketCodeText(productInfo.note, productInfo.extraFlag)
        } else {
            productView.visibility = GONE
        }

        // A null passenger hides the count row instead of showing zero counts.
        productInfo.passenger?.let {
            countView.visibility = VISIBLE
            countView.setInfoText(formatPassengers(it))
        }?: run {
            countView.visibility = GONE
        }

        // The ticket-type row and its explanatory text are shown or hidden together. Their text is
        // set only for TICKET, because both are hidden otherwise.
        val isTicket = productInfo.ticketType == TicketType.TICKET
        ticketTypeView.isVisible = isTicket
        ticketTypeInfoView.isVisible = isTicket
        if (isTicket) {
            ticketTypeView.setInfoText(context.getString(R.string.ticket))
            ticketTypeInfoView.text = context.getString(R.string.reservation_list_ticket_type_other)
        }

        discountTransferIconView.isVisible = productInfo.changedFlag
        canBeChangeTodayIconView.isVisible = productInfo.cancelableFlag
    }

    /**
     * refresh never touches the background, so the highlight survives later setProductInfo calls.
     */
    fun setHighlighted() {
        baseView.setBackgroundColor(ContextCompat.getColor(context, R.color.pale_orange))
    }

    /**
     * Every call re-renders all rows from the given info.
     */
    fun setProductInfo(productInfo: ProductInfo) {
        this.productInfo = productInfo
        refresh()
    }
}
