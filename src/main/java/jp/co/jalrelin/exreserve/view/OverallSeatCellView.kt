package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * One seat of the overall seat map beside the seat list. It shows only whether the seat can be
 * chosen (enabled) and whether it is chosen (selected); a place without a seat stays empty.
 */
class OverallSeatCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * The cells share the row's width, so each is as tall as it is wide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setSeatCell(seatCell: SeatCell) {
        // Every state is set on each bind, so nothing from an earlier row carries over.
        visibility = if (seatCell is SeatCell.NoSeat) INVISIBLE else VISIBLE
        isEnabled = seatCell.isBookable
        isSelected = seatCell.selected
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                when {
                    seatCell.selected -> R.color.dark_cerulean
                    seatCell.isBookable -> R.color.gray
                    else -> R.color.pastel_gray
                }
            )
        )
    }
}
