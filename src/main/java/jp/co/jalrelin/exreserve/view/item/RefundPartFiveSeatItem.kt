/*
 * A Groupie list row for one row of five seats on a partial-refund seat map. getLayout and
 * initializeViewBinding both pick the normal or reversed layout from isReverse, and bind runs the
 * same steps on either binding type. For each seat cell it draws the seat, hides the not-available
 * label, shows an adult or child badge with a number when the seat has refund info, and makes
 * normal seats clickable. A tiled separator image shows only for separated rows that are not the
 * first row, and a bottom spacer only for rows with a margin that are not the last.
 */
package jp.co.jalrelin.exreserve.view.item

import android.graphics.Shader
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.xwray.groupie.viewbinding.BindableItem

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListRefundPartSeat5ItemBinding
import jp.co.jalrelin.exreserve.databinding.ListRefundPartSeat5ItemReverseBinding
import jp.co.jalrelin.exreserve.drawable.TileDrawable
import jp.co.jalrelin.exreserve.extension.isChildType
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.view.reservation.SeatCellView
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * isFirstRow, hasBottomMargin, isLastRow and isSeparated only decide whether the separator and the
 * bottom spacer show; the callback receives the normal seat that was tapped.
 */
class RefundPartFiveSeatItem(
    private val fiveSeatRow: SeatRow.FiveSeat,
    private val isFirstRow: Boolean,
    private val hasBottomMargin: Boolean,
    private val isLastRow: Boolean,
    private val isReverse: Boolean,
    private val isSeparated: Boolean,
    private val onSeatClickListener: (seatCell: SeatCell.NormalSeat) -> (Unit)
) : BindableItem<ViewBinding>() {

    /**
     * Must agree with initializeViewBinding, which chooses the binding class from the same flag.
     */
    override fun getLayout(): Int {
        return if (isReverse) {
            R.layout.list_refund_part_seat_5_item_reverse
        } else {
            R.layout.list_refund_part_seat_5_item
        }
    }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        // There is no else branch, so a binding of any other type is left untouched.
        when (viewBinding) {
            is ListRefundPartSeat5ItemReverseBinding -> {
                viewBinding.apply {
                    // Shown only when a margin is wanted and this is not the last row, e.g.
                    // hasBottomMargin true with isLastRow true gives GONE.
                    seatLayoutBottomMargin.visibility = if (hasBottomMargin && !isLastRow) View.VISIBLE else View.GONE
                    // Seat containers in display order; each cell's index selects its container,
                    // so seatCells must hold at most five entries.
                    val binding = listOf(
                        seatLayout1.root, seatLayout2.root, seatLayout3.root, seatLayout4.root, seatLayout5.root
                    )

                    // One separator image serves the whole row, not one per seat.
                    val imageView = refundPartSeatSeparated
                    // The separator is reset to GONE on every cell and set again only for a
                    // NormalSeat, so the last cell decides its final state: if the fifth cell is
                    // not a NormalSeat it ends GONE.
                    for ((index, cell) in fiveSeatRow.seatCells.withIndex()) {
                        val layout = binding[index]
                        // Every seat container is expected to hold a SeatCellView and a count
                        // TextView with these ids.
                        val seatCellView = layout.findViewById<SeatCellView>(R.id.seat_cell_view)
                        val countTextView =
                            layout.findViewById<TextView>(R.id.refund_part_seat_user_count)
                        seatCellView.bindSeatCell(cell, false)
                        // The not-available label is hidden for every cell, whatever bindSeatCell
                        // did.
                        seatCellView.notAvailableText.visibility = View.GONE

                        // 初期化
                        imageView.visibility = View.GONE
                        when (cell) {
                            is SeatCell.NormalSeat -> {
                                // checkNotNull throws IllegalStateException if the drawable cannot
                                // be loaded; the icon is wrapped in a TileDrawable in REPEAT mode.
                                val icon =
                                    ContextCompat.getDrawable(root.context, R.drawable.icon_abridgement)
                                imageView.setImageDrawable(
                                    TileDrawable(
                                        checkNotNull(icon),
                                        Shader.TileMode.REPEAT
                                    )
                                )
                                // Shown only when the row is separated and is not the first row.
                                imageView.visibility =
                                    if (isSeparated && !isFirstRow) View.VISIBLE else View.GONE

                                // With refund info, the badge shows its number on a child
                                // background when the type counts as a child, and on an adult
                                // background otherwise.
                                if (cell.refundInfo != null) {
                                    countTextView.visibility = View.VISIBLE
                                    countTextView.setBackgroundResource(
                                        if (cell.refundInfo!!.type
                                                .isChildType()
                                        ) R.drawable.bg_seat_select_number_child else R.drawable.bg_seat_select_number_adult
                                    )
                                    countTextView.text = cell.refundInfo!!.number.toString()
                                } else {
                                    countTextView.visibility = View.GONE
                                }
                                // Tapping the seat's container passes this cell to the callback.
                                layout.setOnClickListener {
                                    onSeatClickListener(cell)
                                }
                            }
                            else -> {
                                // Non-normal cells hide the badge, and the empty listener replaces
                                // any listener left from an earlier bind on a reused view, so
                                // tapping does nothing.
                                countTextView.visibility = View.GONE
                                layout.setOnClickListener {}
                            }
                        }
                    }
                }
            }
            is ListRefundPartSeat5ItemBinding -> {
                // Same steps as the reversed branch; a change to one branch needs the same change
                // in the other.
                viewBinding.apply {
                    seatLayoutBottomMargin.visibility = if (hasBottomMargin && !isLastRow) View.VISIBLE else View.GONE
                    val binding = listOf(
                        seatLayout1.root, seatLayout2.root, seatLayout3.root, seatLayout4.root, seatLayout5.root
                    )

                    val imageView = refundPartSeatSeparated
                    for ((index, cell) in fiveSeatRow.seatCells.withIndex()) {
                        val layout = binding[index]
                        val seatCellView = layout.findViewById<SeatCellView>(R.id.seat_cell_view)
                        val countTextView =
                            layout.findViewById<TextView>(R.id.refund_part_seat_user_count)
                        seatCellView.bindSeatCell(cell, false)
                        seatCellView.notAvailableText.visibility = View.GONE

                        // 初期化
                        imageView.visibility = View.GONE
                        when (cell) {
                            is SeatCell.NormalSeat -> {
                                val icon =
                                    ContextCompat.getDrawable(root.context, R.drawable.icon_abridgement)
                                imageView.setImageDrawable(
                                    TileDrawable(
                                        checkNotNull(icon),
                                        Shader.TileMode.REPEAT
                                    )
                                )
                                imageView.visibility =
                                    if (isSeparated && !isFirstRow) View.VISIBLE else View.GONE

                                if (cell.refundInfo != null) {
                                    countTextView.visibility = View.VISIBLE
                                    countTextView.setBackgroundResource(
                                        if (cell.refundInfo!!.type
                                                .isChildType()
                                        ) R.drawable.bg_seat_select_number_child else R.drawable.bg_seat_select_number_adult
                                    )
                                    countTextView.text = cell.refundInfo!!.number.toString()
                                } else {
                                    countTextView.visibility = View.GONE
                                }
                                layout.setOnClickListener {
                                    onSeatClickListener(cell)
                                }
                            }
                            else -> {
                                countTextView.visibility = View.GONE
                                layout.setOnClickListener {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must match getLayout, or bind receives a binding that does not fit the inflated layout.
     */
    override fun initializeViewBinding(view: View): ViewBinding {
        return if (isReverse) {
            ListRefundPartSeat5ItemReverseBinding.bind(view)
        } else {
            ListRefundPartSeat5ItemBinding.bind(view)
        }
    }
}
