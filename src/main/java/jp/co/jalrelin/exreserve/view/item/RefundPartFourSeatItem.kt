/*
 * Binds one four-seat row of the partial refund seat map, placing each cell of the row into one of
 * four seat views by its position. Every cell is drawn through its seat cell view. Only NormalSeat
 * cells get the refund number badge and pass clicks to the constructor callback, while other cells
 * hide the badge and ignore clicks. The shared separator and the bottom margin are set from the
 * row flags on every bind.
 */
package jp.co.jalrelin.exreserve.view.item

import android.graphics.Shader
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListRefundPartSeat4ItemBinding
import jp.co.jalrelin.exreserve.drawable.TileDrawable
import jp.co.jalrelin.exreserve.extension.isChildType
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

class RefundPartFourSeatItem(
    private val fourSeatRow: SeatRow.FourSeat,
    private val isSelectable: Boolean,
    private val showBottomMargin: Boolean,
    private val isLastRow: Boolean,
    private val showSeparator: Boolean,
    private val onSeatClickListener: (SeatCell.NormalSeat) -> Unit
) : BindableItem<ViewBinding>() {

    override fun getLayout(): Int = R.layout.list_refund_part_seat_4_item

    override fun bind(viewBinding: ViewBinding, position: Int) {
        // The item is typed on the base ViewBinding, so any other binding class is left untouched
        // instead of being cast.
        if (viewBinding !is ListRefundPartSeat4ItemBinding) {
            return
        }
        viewBinding.run {
            // The margin shows only for a row that is not the last and has the flag set:
            // showBottomMargin=true with isLastRow=true gives gone.
            seatLayoutBottomMargin.isVisible = showBottomMargin && !isLastRow
            val seats = listOf(
                seat1,
                seat2,
                seat3,
                seat4
            )
            // Seat views are looked up by cell index, so seatCells is expected to hold at most
            // four entries.
            fourSeatRow.seatCells.forEachIndexed { index, cell ->
                val seat = seats[index]
                seat.seatCellView.bindSeatCell(cell, false)
                seat.seatCellView.notAvailableText.isGone = true
                // The separator is hidden for each cell and shown again only for NormalSeat cells,
                // so its final state follows the last cell: a row ending in a non-NormalSeat cell
                // leaves it hidden.
                refundPartSeatSeparated.isGone = true
                if (cell !is SeatCell.NormalSeat) {
                    seat.run {
                        refundPartSeatUserCount.isGone = true
                        root.setOnClickListener {
                            onEmptySeatClicked()
                        }
                    }
                    return@forEachIndexed
                }
                seat.seatCellView.notAvailableText.isGone = true
                val abridgementIcon =
                    checkNotNull(ContextCompat.getDrawable(root.context, R.drawable.icon_abridgement))
                refundPartSeatSeparated.setImageDrawable(TileDrawable(abridgementIcon, Shader.TileMode.REPEAT))
                refundPartSeatSeparated.isVisible = showSeparator && !isSelectable

                val refundSeat = cell.refundInfo
                if (refundSeat != null) {
                    seat.refundPartSeatUserCount.isVisible = true
                    // A child passenger type picks the child badge background and any other type
                    // picks the adult one; the badge text is the refund number.
                    val background = if (refundSeat.type.isChildType()) {
                        R.drawable.bg_seat_select_number_child
                    } else {
                        R.drawable.bg_seat_select_number_adult
                    }
                    seat.refundPartSeatUserCount.setBackgroundResource(background)
                    seat.refundPartSeatUserCount.text = refundSeat.number.toString()
                }
                else {
                    seat.refundPartSeatUserCount.isGone = true
                }
                seat.root.setOnClickListener {
                    onSeatClicked(cell)
                }
            }
        }
    }

    override fun initializeViewBinding(view: View): ListRefundPartSeat4ItemBinding {
        return ListRefundPartSeat4ItemBinding.bind(view)
    }

    private fun onSeatClicked(seat: SeatCell.NormalSeat) {
        onSeatClickListener(seat)
    }

    private fun onEmptySeatClicked() {
    }
}
