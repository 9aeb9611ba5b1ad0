/*
 * Binds the non-reserved entry of the partial refund seat list; the layout is fixed, and the one
 * constructor flag only decides whether its bottom margin view is shown.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import androidx.core.view.isVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListRefundPartSeatNonReserveBinding

class RefundPartNonReserveItem(
    private val isVisible: Boolean
) : BindableItem<ListRefundPartSeatNonReserveBinding>() {

    override fun getLayout(): Int = R.layout.list_refund_part_seat_non_reserve

    override fun bind(viewBinding: ListRefundPartSeatNonReserveBinding, position: Int) = viewBinding.run {
        seatLayoutBottomMargin.isVisible = isVisible
    }

    override fun initializeViewBinding(view: View): ListRefundPartSeatNonReserveBinding {
        return ListRefundPartSeatNonReserveBinding.bind(view)
    }
}
