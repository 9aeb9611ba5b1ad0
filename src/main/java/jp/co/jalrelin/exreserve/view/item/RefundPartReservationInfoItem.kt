/*
 * Binds one refunded seat's summary row: an optional attention icon, the car and seat label built
 * by the seat model from the view context, and a child icon shown only when the seat is flagged as
 * a child.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import androidx.core.view.isVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemRefundPartSeatInfoBinding
import jp.co.jalrelin.exreserve.model.reservation.Seat

class RefundPartReservationInfoItem(
    private val item: Seat.RefundSeat,
    private val showAttentionIcon: Boolean
) : BindableItem<ItemRefundPartSeatInfoBinding>() {

    override fun getLayout(): Int = R.layout.item_refund_part_seat_info

    override fun bind(viewBinding: ItemRefundPartSeatInfoBinding, position: Int) = viewBinding.run {
        val context = root.context
        attentionImage.isVisible = showAttentionIcon
        positionText.text = item.carAndSeatLabelWithPositions(context)
        childIcon.isVisible = item.isChild
    }

    override fun initializeViewBinding(view: View): ItemRefundPartSeatInfoBinding {
        return ItemRefundPartSeatInfoBinding.bind(view)
    }
}
