/*
 * Builds the seat section of a refund screen. It uses the non-reserved flag, the seats' types and
 * whether the refund is full to choose the heading, labels and seat list. setRefundSeats handles
 * four cases: the whole section is hidden, only a type label is shown, or the seat list is filled
 * with refund items under a heading whose text and color depend on whether the seats are refunded
 * or kept.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewRefundPartSeatListBinding
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.reservation.Seat
import jp.co.jalrelin.exreserve.view.item.RefundPartReservationInfoItem

class RefundPartSeatList @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val binding = ViewRefundPartSeatListBinding.inflate(LayoutInflater.from(context), this, true)
  private var keepSeatText: TextView = binding.refundPartKeepSeatText
  private var keepCarTypeLabel: TextView = binding.refundPartKeepCarTypeLabel
  private var seatList: RecyclerView = binding.refundPartSeatList
  private var keepSeatTypeLabel: TextView = binding.refundPartKeepSeatTypeLabel

  private val adapter = GroupAdapter<GroupieViewHolder>()

  fun setRefundSeats(
    seats: List<Seat.RefundSeat>,
    isNonSeats: Boolean,
    isFullRefund: Boolean
  ) {
    // Seats without individual positions are shown by type only, without the seat list
    val keepSeats = (isNonSeats || seats.any { it.seatType == SeatType.NON_RESERVED })
    // Example: non-reserved seats with a full refund hide the whole view and return before the
    // adapter is attached, so no items are added.
    if (keepSeats && isFullRefund) {
      visibility = GONE
      return
    } else if (keepSeats) {
      keepSeatText.text = context.getText(R.string.train_title_seat)
      keepSeatText.setTextColor(ContextCompat.getColor(context, R.color.dark_cerulean))
      keepCarTypeLabel.visibility = VISIBLE
      // When isNonSeats is false the label is the first seat's description, so seats must be
      // non-empty here, because first() throws on an empty list.
      keepCarTypeLabel.text = if (isNonSeats) context.getString(R.string.non_reserved_seat) else seats.first().description(context)
      seatList.visibility = GONE
      keepSeatTypeLabel.visibility = GONE
      return
    } else if (isFullRefund) {
      keepSeatText.text = context.getText(R.string.refund_seat)
      keepSeatText.setTextColor(ContextCompat.getColor(context, R.color.rosso_corsa))
      keepSeatTypeLabel.visibility = GONE
    } else {
      keepSeatText.text = context.getText(R.string.seats_to_keep)
      keepSeatText.setTextColor(ContextCompat.getColor(context, R.color.dark_cerulean))
      // In this keep case the type label takes the first seat's description, so seats must not be
      // empty either.
      keepSeatTypeLabel.text = seats.first().description(context)
    }

    seatList.adapter = adapter
    seats.forEach { seat ->
      if (!seat.seats.isPositionHidden()) {
        // Seats without any seat position get no list item.
        adapter.add(RefundPartReservationInfoItem(seat, isFullRefund))
      }
    }
  }
}
