/*
 * Displays one seat class as an icon and label, next to an icon showing ticket availability.
 * setSeatType chooses between the green and ordinary presentations. updateAvailability first
 * decides whether the availability icon is shown and then maps the TicketAvailability value to a
 * drawable. The three child views are public, so callers can also reach them directly.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewProductTicketAvailabilityBinding
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability

class ProductSelectTicketAvailabilityView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = ViewProductTicketAvailabilityBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 座席種類のアイコン用画像エリア
     */
    val seatTypeImageView = binding.productTicketAvailabilitySeatTypeImage

    /**
     * 座席種類の名称表示エリア
     */
    val seatTypeTextView = binding.productTicketAvailabilitySeatTypeText

    /**
     * 空席状況の表示エリア
     */
    val availabilityView = binding.productTicketAvailabilityImage

    private fun setAvailabilityImage(view: ImageView, ticketAvailability: TicketAvailability) {
        // INVISIBLE keeps the icon's space in the layout, so rows stay aligned when NOT_AVAILABLE
        // clears the drawable.
        view.visibility = if (ticketAvailability == TicketAvailability.NOT_AVAILABLE) INVISIBLE else VISIBLE
        when (ticketAvailability) {
            TicketAvailability.AVAILABLE -> view.setImageResource(R.drawable.icon_sheet_vacancy)

            TicketAvailability.ONLY_NON_RESERVED_SEATS -> view.setImageResource(R.drawable.icon_sheet_nonreserved)

            TicketAvailability.FEW -> view.setImageResource(R.drawable.icon_sheet_few)

            TicketAvailability.FULL -> view.setImageResource(R.drawable.icon_sheet_full_selector)

            TicketAvailability.NOT_AVAILABLE -> view.setImageDrawable(null)
        }
    }

    /**
     * shouldBeHidden applies only to seat types other than NON_RESERVED. For example, true with
     * GREEN hides the icon, while true with NON_RESERVED still shows it.
     */
    fun updateAvailability(availability: TicketAvailability,
                           shouldBeHidden: Boolean, seatType: SeatType) {
        if (shouldBeHidden && seatType !=SeatType.NON_RESERVED) {
            availabilityView.visibility = INVISIBLE
        } else {
            // This is set to VISIBLE first, and setAvailabilityImage may then switch it to
            // INVISIBLE for NOT_AVAILABLE.
            availabilityView.visibility = VISIBLE
            setAvailabilityImage(availabilityView, availability)
        }
    }

    fun setSeatType(type: SeatType) {
        // Every type other than GREEN, NON_RESERVED included, gets the ordinary-seat icon and
        // label.
        if (type == SeatType.GREEN) {
            seatTypeImageView.setImageResource(R.drawable.icon_sheet_green_selector)
            seatTypeTextView.setText(R.string.train_green)
        } else {
            seatTypeImageView.setImageResource(R.drawable.icon_sheet_nonreserved_seat_ja_selector)
            seatTypeTextView.setText(R.string.train_normal)
        }
    }
}
