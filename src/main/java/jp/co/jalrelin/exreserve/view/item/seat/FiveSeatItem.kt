/*
 * Binds one row of five seat cells as a list item, in either a normal or a mirrored layout chosen
 * by reverse. getLayout and initializeViewBinding branch on the same reverse flag, so the binding
 * that reaches bind matches one of the two when branches. Both branches then do identical work on
 * views seatCell51 to seatCell55. Each SeatCell of the row is mapped by position onto a view and
 * drawn with bindSeatCell and the selectable flag. A tap passes that cell to onSeatClickListener
 * only when the cell is bookable.
 */
package jp.co.jalrelin.exreserve.view.item.seat

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListSeat5ItemBinding
import jp.co.jalrelin.exreserve.databinding.ListSeat5ItemReverseBinding
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * 5席の座席アイテム
 *
 * @property fiveSeatRow 座席リスト5属性
 * @property onSeatClickListener 座席選択イベント
 */
class FiveSeatItem(
    private val fiveSeatRow: SeatRow.FiveSeat,
    private val reverse: Boolean,
    private val selectable: Boolean,
    private val onSeatClickListener: (seatCell: SeatCell) -> Unit
) : BindableItem<ViewBinding>() {

    override fun getLayout(): Int {
        return if (reverse) {
            R.layout.list_seat_5_item_reverse
        } else {
            R.layout.list_seat_5_item
        }
    }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        // The item is declared with the general ViewBinding, so bind dispatches on the runtime
        // binding type. A binding of any other type is left unbound.
        when (viewBinding) {
            is ListSeat5ItemReverseBinding -> {
                viewBinding.run {
                    val views = listOf(
                        seatCell51,
                        seatCell52,
                        seatCell53,
                        seatCell54,
                        seatCell55
                    )
                    // Cells are indexed straight into the five views. A row with more than five
                    // cells throws IndexOutOfBoundsException, and a row with fewer leaves the
                    // trailing views untouched.
                    fiveSeatRow.seatCells.forEachIndexed { index, seatCell ->
                        views[index].bindSeatCell(seatCell, selectable)
                        views[index].setOnClickListener {
                            // Every view gets a listener, but only bookable cells fire the
                            // callback, so taps on unbookable seats do nothing. The check reads
                            // the seatCell captured at bind time.
                            if (seatCell.isBookable) {
                                onSeatClickListener.invoke(seatCell)
                            }
                        }
                    }
                }
            }
            is ListSeat5ItemBinding -> {
                viewBinding.run {
                    val views = listOf(
                        seatCell51,
                        seatCell52,
                        seatCell53,
                        seatCell54,
                        seatCell55
                    )
                    // Same mapping as the mirrored branch: cell index 0 goes to seatCell51 and
                    // index 4 to seatCell55.
                    fiveSeatRow.seatCells.forEachIndexed { index, seatCell ->
                        views[index].bindSeatCell(seatCell, selectable)
                        views[index].setOnClickListener {
                            if (seatCell.isBookable) {
                                onSeatClickListener.invoke(seatCell)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return if (reverse) {
            ListSeat5ItemReverseBinding.bind(view)
        } else {
            ListSeat5ItemBinding.bind(view)
        }
    }
}
