/*
 * Shows up to three train rows for one ticket item, using three fixed row views, one for each
 * position in the item's train list. setTrains takes the whole TicketItem, binds and shows each
 * row whose train exists, and hides the others.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.jalrelin.exreserve.databinding.ViewProductTicketTrainsBinding
import jp.co.jalrelin.exreserve.model.form.TicketItem
import timber.log.Timber

class ProductTicketTrainsView(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val binding = ViewProductTicketTrainsBinding.inflate(LayoutInflater.from(context), this, true)
  private val ticket1View = binding.productListItemTicket1View
  private val ticket2View = binding.productListItemTicket2View
  private val ticket3View = binding.productListItemTicket3View

  /**
   * チケットの列車を最大3件まで表示します
   */
  fun setTrains(seat: TicketItem) {
    ticket1View.apply {
      // A row is shown only when its train exists. With two trains, rows 1 and 2 are bound and
      // visible and row 3 is GONE. A fourth or later train is never displayed.
      visibility = if (seat.trains.isNotEmpty()) {
        // The first argument is the one-based row number. The seat type is the same for every row,
        // while the green-car and unreserved flags come from that row's own train.
        this.bind(
          1,
          seat.type,
          seat.trains[0].isNoGreen,
          seat.trains[0].isUnreservedSeat,
        )
        Timber.d("* seat.trains[0]:${seat.type}, ${seat.trains[0]}")
        View.VISIBLE
      } else {
        View.GONE
      }
    }
    ticket2View.apply {
      visibility = if (seat.trains.size > 1) {
        this.bind(
          2,
          seat.type,
          seat.trains[1].isNoGreen,
          seat.trains[1].isUnreservedSeat,
        )
        Timber.d("* seat.trains[1]:${seat.type}, ${seat.trains[1]}")
        View.VISIBLE
      } else {
        View.GONE
      }
    }
    ticket3View.apply {
      visibility = if (seat.trains.size > 2) {
        this.bind(
          3,
          seat.type,
          seat.trains[2].isNoGreen,
          seat.trains[2].isUnreservedSeat,
        )
        Timber.d("* seat.trains[2]:${seat.type}, ${seat.trains[2]}")
        View.VISIBLE
      } else {
        View.GONE
      }
    }
  }
}
