/*
 * Shows a temporarily held reservation's departure date and seat count, plus a change-reservation
 * button. bind fills both info rows and decides whether the button is visible. It can be called
 * again to rebind, since every call overwrites the texts, the visibility and the listener.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReserveTempHoldingInfoBinding
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.passengerText
import jp.co.jalrelin.exreserve.util.DateUtil

class ReserveTempHoldingInfoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding: ViewReserveTempHoldingInfoBinding =
        ViewReserveTempHoldingInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(
        departureDate: Date,
        seatsCount: Passenger,
        buttonIsCancelType: Boolean,
        buttonClickAction: (() -> Unit)?
    ) {
        binding.departureDateItem.setInfoText(
            DateUtil.formatDate(context.getString(R.string.format_with_date_and_week), departureDate)
        )

        // Seat count text is built by the passengerText extension on Passenger using this view's
        // context.
        binding.seatsCountItem.setInfoText(seatsCount.passengerText(context))

        // The button is shown only when buttonIsCancelType is true; false hides it with GONE.
        binding.changeReservationButton.isVisible = buttonIsCancelType

        // The listener is replaced on each bind. A null action makes taps do nothing rather than
        // fail.
        binding.changeReservationButton.setOnClickListener {
            buttonClickAction?.invoke()
        }
    }
}
