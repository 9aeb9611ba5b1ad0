/*
 * Shows one train of an itinerary: an ordinal title plus a seat-class icon and label, with a
 * marker when a green seat was downgraded. bind is the entry point; it sets the title and then the
 * seat display. Because every branch sets the views it uses, the view can be rebound for different
 * data. The JvmOverloads constructor supports creation from both code and XML.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewProductTicketTrainItemBinding
import jp.co.jalrelin.exreserve.model.enums.SeatType

class ProductTicketTrainItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewProductTicketTrainItemBinding.inflate(LayoutInflater.from(context),
        this, true)

    private val titleView = binding.productTicketAvailabilityTitle

    private val seatTypeImageView = binding.productTicketAvailabilitySeatTypeImage

    private val seatTypeTextView = binding.productTicketText

    private val downgradeImageView = binding.productTicketDowngradeImage

    fun bind(trainNo: Int, type: SeatType, isDowngraded: Boolean, isNonReserved: Boolean) {
        setTrainNo(trainNo)
        updateSeatType(isNonReserved, isDowngraded, type)
    }

    private fun updateSeatType(isNonReserved: Boolean, isDowngraded: Boolean, seatType: SeatType) {
        // The downgrade marker is reset on every bind so that a reused view does not keep an
        // earlier marker. Only the downgraded-green branch turns it back on.
        downgradeImageView.visibility = GONE
        // Branch order matters because isNonReserved wins. For example, isNonReserved and
        // isDowngraded both true with GREEN shows the non-reserved text with no icons.
        when {
            isNonReserved -> {
                seatTypeImageView.visibility = GONE
                seatTypeTextView.setText(R.string.non_reserved_seat)
            }

            // A downgraded green seat is displayed as an ordinary seat with the marker.
            // isDowngraded on NORMAL or NON_RESERVED falls through to the else branch and shows no
            // marker.
            isDowngraded && seatType == SeatType.GREEN -> {
                downgradeImageView.visibility = if (isDowngraded) VISIBLE else GONE
                seatTypeImageView.visibility = VISIBLE
                seatTypeImageView.setImageResource(R.drawable.icon_sheet_nonreserved_seat_ja_selector)
                seatTypeTextView.setText(R.string.train_normal)
            }

            else -> {
                seatTypeImageView.visibility = VISIBLE
                when (seatType) {
                    SeatType.GREEN -> {
                        seatTypeImageView.setImageResource(R.drawable.icon_sheet_green_selector)
                        seatTypeTextView.setText(R.string.train_green)
                    }

                    SeatType.NORMAL -> {
                        seatTypeImageView.setImageResource(R.drawable.icon_sheet_nonreserved_seat_ja_selector)
                        seatTypeTextView.setText(R.string.train_normal)
                    }

                    // The NON_RESERVED seat type looks the same as the isNonReserved flag: no seat
                    // icon and the non-reserved text.
                    SeatType.NON_RESERVED -> {
                        seatTypeImageView.visibility = GONE
                        seatTypeTextView.setText(R.string.non_reserved_seat)
                    }
                }
            }
        }
    }

    private fun setTrainNo(trainNo: Int) {
        // Only 1 to 3 have ordinal titles; any other number, including 0 or negative values,
        // clears the title to an empty string.
        titleView.text = when (trainNo) {
            1 -> context.getString(R.string.first_train)
            2 ->
                context.getString(R.string.second_train)
            3 -> context.getString(R.string.third_train)

            else -> ""
        }
    }

}
