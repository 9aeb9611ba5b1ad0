/*
 * Binds one row of four seat cells as a list item. Each SeatCell of fourSeatRow is mapped by
 * position onto seatCell41 to seatCell44, drawn with bindSeatCell and the selectable flag. Taps on
 * bookable cells are passed to onSeatClickListener.
 */
package jp.co.jalrelin.exreserve.view.item.seat

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListSeat4ItemBinding
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * 4席の座席アイテム
 *
 * @property fourSeatRow 座席リスト4属性
 * @property onSeatClickListener 座席選択イベント
 */
class FourSeatItem(
    private val fourSeatRow: SeatRow.FourSeat,
    private val selectable: Boolean,
    private val onSeatClickListener: (seatCell: SeatCell) -> Unit
) : BindableItem<ViewBinding>() {

    override fun getLayout(): Int {
        return R.layout.list_seat_4_item
    }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        when (viewBinding) {
            is ListSeat4ItemBinding -> {
                viewBinding.run {
                    val views = listOf(
                        seatCell41,
                        seatCell42,
                        seatCell43,
                        seatCell44
                    )

                    // More than four cells would throw IndexOutOfBoundsException on views.
                    // Unbookable cells still get a listener, but it ignores taps.
                    fourSeatRow.seatCells.forEachIndexed { index, seatCell ->
                        views[index].bindSeatCell(seatCell, selectable)
                        views[index].setOnClickListener {
                            if(seatCell.isBookable) {
                                onSeatClickListener.invoke(seatCell)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initializeViewBinding(view: View): ListSeat4ItemBinding {
        return ListSeat4ItemBinding.bind(view)
    }
}
