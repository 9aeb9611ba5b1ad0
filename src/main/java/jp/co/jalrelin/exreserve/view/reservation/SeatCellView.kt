/*
 * Draws one seat of a seat map from a SeatCell value. bindSeatCell is the entry point: it picks
 * one private bind method by the cell's availability and subtype. Each bind method sets the
 * enabled and selected state of the button, background and label, writes the label text, and sets
 * the visibility of every overlay: the unavailable image, the not-available label, the option icon
 * and the wheelchair masks and inactive icons. Because each bind method except makeInvisible
 * writes all of these views, a later bind fully replaces what an earlier one showed. Every path
 * except NoSeat ends by making the cell itself VISIBLE.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSeatCellBinding
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

class SeatCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout and the binding fields below point at them.
     */
    private val binding = ViewSeatCellBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val seatCellBase: FrameLayout = binding.seatCellBase
    private val seatCellText: TextView = binding.seatCellText
    private val seatCellUnavailableImage: ImageView = binding.seatCellUnavailableImage
    private val seatCellNotAvailable: TextView = binding.seatCellNotAvailable

    /**
     * Shows an empty slot that cannot be tapped: disabled, unselected, no label and no overlays,
     * but still VISIBLE. bindSeatCell uses it for any unavailable cell other than NoSeat.
     */
    private fun bindBlankSeat() {
        binding.seatCellButton.isEnabled = false
        binding.seatCellBackground.run {
            isEnabled = false
            isSelected = false
        }

        seatCellText.visibility = GONE
        seatCellUnavailableImage.visibility = GONE
        seatCellNotAvailable.visibility = GONE
        with(binding.optionIconImageView) {
            visibility = GONE
        }

        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * nearWheelChairFlag disables the seat and shows the unavailable image. The near-wheelchair
     * mask is shown whatever the flag and follows the selection. For example, flag false and
     * selected true gives an enabled, selected label, a visible selected mask and no unavailable
     * image.
     */
    private fun bindNearWheelChairSeat(seat: SeatCell.NearWheelChairSeat) {
        binding.seatCellButton.isEnabled = !seat.nearWheelChairFlag
        binding.seatCellBackground.run {
            isEnabled = !seat.nearWheelChairFlag
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = !seat.nearWheelChairFlag
            isSelected = seat.selected
            // Seat number and position label joined by one space, so "3" and "A" give "3 A".
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = if (seat.nearWheelChairFlag) VISIBLE else GONE
        seatCellNotAvailable.visibility = GONE

        binding.optionIconImageView.visibility = GONE

        with(binding.nearWheelchairSeatMaskView) {
            visibility = VISIBLE
            isSelected = seat.selected
        }

        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * Here the flag enables the seat, the opposite of the near-wheelchair case. When it is true
     * the active wheelchair icon shows. When it is false the cell is disabled and the inactive
     * wheelchair icon shows instead, so exactly one of the two icons is visible.
     */
    private fun bindWheelChairSeatForNewerTrain(seat: SeatCell.WheelChairSeatForNewerTrain) {
        binding.seatCellButton.isEnabled = seat.newerTrainFlag
        binding.seatCellBackground.run {
            isEnabled = seat.newerTrainFlag
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = seat.newerTrainFlag
            isSelected = seat.selected
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = GONE
        seatCellNotAvailable.visibility = GONE

        with(binding.optionIconImageView) {
            visibility = if (seat.newerTrainFlag) VISIBLE else GONE
            // Reads back the visibility just set. The image and selection change only when the
            // icon is shown, so a hidden icon keeps whatever image and selected state it had
            // before.
            if (visibility == VISIBLE) {
                setImageResource(R.drawable.icon_wheelchair)
                isSelected = seat.selected
            }
        }

        binding.optionIconImageViewForInactiveWheelChair.visibility = if (seat.newerTrainFlag) GONE else VISIBLE
        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * Gives callers the not-available label. Its visibility is overwritten by the next bind.
     */
    val notAvailableText: TextView get() = seatCellNotAvailable

    /**
     * INVISIBLE rather than GONE, so the empty slot still takes its space in the layout. None of
     * the overlays are reset here.
     */
    private fun makeInvisible() {
        visibility = INVISIBLE
    }

    /**
     * reserved disables the seat and shows the unavailable image. The baggage icon shows only when
     * displaySeatInReservationType is true and the seat is not reserved. For example, true with
     * reserved true gives a hidden icon and a visible unavailable image. The icon's image and
     * selection are set even when it is hidden.
     */
    private fun bindNormalSeat(seat: SeatCell.NormalSeat, displaySeatInReservationType: Boolean) {

        binding.seatCellButton.isEnabled = !seat.reserved
        binding.seatCellBackground.run {
            isEnabled = !seat.reserved
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = !seat.reserved
            isSelected = seat.selected
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = if (seat.reserved) VISIBLE else GONE
        seatCellNotAvailable.visibility = GONE

        with(binding.optionIconImageView) {
            visibility = if (displaySeatInReservationType && !seat.reserved) VISIBLE else GONE
            isSelected = seat.selected
            setImageResource(R.drawable.icon_baggage_sheet)
        }

        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * Always disabled and unselected, with no label. When this is reached through bindSeatCell,
     * seat.available must be true, because unavailable cells are sent to bindBlankSeat first. So
     * on that path the not-available label is always shown.
     */
    private fun bindNotCurrentTypeSeat(seat: SeatCell.NotCurrentTypeSeat) {
        binding.seatCellButton.isEnabled = false
        binding.seatCellBackground.run {
            isEnabled = false
            isSelected = false
        }

        seatCellText.visibility = GONE
        seatCellUnavailableImage.visibility = GONE
        seatCellNotAvailable.visibility = if (seat.available) VISIBLE else GONE
        binding.optionIconImageView.visibility = GONE

        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * attendantFlag enables the seat. When it is true the attendant icon shows, and when it is
     * false the inactive attendant icon shows instead.
     */
    private fun bindWheelChairAttendantSeat(seat: SeatCell.WheelChairAttendantSeat) {
        binding.seatCellButton.isEnabled = seat.attendantFlag
        binding.seatCellBackground.run {
            isEnabled = seat.attendantFlag
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = seat.attendantFlag
            isSelected = seat.selected
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = GONE
        seatCellNotAvailable.visibility = GONE

        with(binding.optionIconImageView) {
            visibility = if (seat.attendantFlag) VISIBLE else GONE

            if (visibility == VISIBLE) {
                setImageResource(R.drawable.icon_attendant)
                isSelected = seat.selected
            }
        }

        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility =
            if (seat.attendantFlag) GONE else VISIBLE

        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * wheelChairFlag disables the seat and shows the unavailable image, like reserved does for a
     * normal seat. The wheelchair icon is shown in both cases and follows the selection.
     */
    private fun bindWheelChairSeat(seat: SeatCell.WheelChairSeat) {
        binding.seatCellButton.isEnabled = !seat.wheelChairFlag
        binding.seatCellBackground.run {
            isEnabled = !seat.wheelChairFlag
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = !seat.wheelChairFlag
            isSelected = seat.selected
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = if (seat.wheelChairFlag) VISIBLE else GONE
        seatCellNotAvailable.visibility = GONE

        with(binding.optionIconImageView) {
            setImageResource(R.drawable.icon_wheelchair)
            visibility = VISIBLE
            isSelected = seat.selected
        }

        binding.nearWheelchairSeatMaskView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE
        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * spaceFlag enables the seat. The near-wheelchair mask is reused as the active overlay, and
     * the inactive space mask replaces it when the flag is false. No option icon is shown.
     */
    private fun bindWheelChairSpaceSeat(seat: SeatCell.WheelChairSpaceSeat) {
        binding.seatCellButton.isEnabled = seat.spaceFlag
        binding.seatCellBackground.run {
            isEnabled = seat.spaceFlag
            isSelected = seat.selected
        }

        with(seatCellText) {
            visibility = VISIBLE
            isEnabled = seat.spaceFlag
            isSelected = seat.selected
            text = arrayOf(seat.seatNumberText, seat.positionLabel).joinToString(" ")
        }

        seatCellUnavailableImage.visibility = GONE
        seatCellNotAvailable.visibility = GONE

        with(binding.nearWheelchairSeatMaskView) {
            visibility = if (seat.spaceFlag) VISIBLE else GONE
            if (visibility == VISIBLE) {
                isSelected = seat.selected
            }
        }

        binding.wheelchairSpaceSeatMaskViewForInactive.visibility = if (seat.spaceFlag) GONE else VISIBLE
        binding.optionIconImageView.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChair.visibility = GONE
        binding.optionIconImageViewForInactiveWheelChairAttendant.visibility = GONE

        visibility = VISIBLE
    }

    /**
     * Branch order matters. The availability check runs first and wins over every subtype except
     * NoSeat, so an unavailable NormalSeat is drawn blank, not reserved. NoSeat is made invisible
     * whatever its availability. A subtype that matches no branch leaves the view as it was.
     */
    fun bindSeatCell(seatCell: SeatCell, displaySeatInReservationType: Boolean) {

        if (!seatCell.available && seatCell !is SeatCell.NoSeat) {
            bindBlankSeat()
        } else if (seatCell is SeatCell.NormalSeat) {
            bindNormalSeat(seatCell, displaySeatInReservationType)
        } else if (seatCell is SeatCell.NoSeat) {
            makeInvisible()
        } else if (seatCell is SeatCell.NotCurrentTypeSeat) {
            bindNotCurrentTypeSeat(seatCell)
        } else if (seatCell is SeatCell.WheelChairSeat) {
            bindWheelChairSeat(seatCell)
        } else if (seatCell is SeatCell.NearWheelChairSeat) {
            bindNearWheelChairSeat(seatCell)
        } else if (seatCell is SeatCell.WheelChairSeatForNewerTrain) {
            bindWheelChairSeatForNewerTrain(seatCell)
        } else if (seatCell is SeatCell.WheelChairAttendantSeat) {
            bindWheelChairAttendantSeat(seatCell)
        } else if (seatCell is SeatCell.WheelChairSpaceSeat) {
            bindWheelChairSpaceSeat(seatCell)
        }
    }
}
