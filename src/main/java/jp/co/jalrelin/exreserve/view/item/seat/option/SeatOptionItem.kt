/*
 * Renders one SeatOption as a radio-style row, with the option's selected flag driving both the
 * root's activated state and the leading icon.
 */
package jp.co.jalrelin.exreserve.view.item.seat.option

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListProductOptionItemBinding
import jp.co.jalrelin.exreserve.model.form.SeatOption

class SeatOptionItem(private val seatOption: SeatOption) : BindableItem<ListProductOptionItemBinding>() {
    override fun getLayout() = R.layout.list_product_option_item

    private val checkIconResId = R.drawable.btn_radio_checked
    private val unCheckIconResId = R.drawable.btn_radio_normal

    override fun initializeViewBinding(view: View) = ListProductOptionItemBinding.bind(view)

    override fun bind(viewBinding: ListProductOptionItemBinding, position: Int) {
        // Marks the root activated only while the option is selected, which activated-state
        // drawables can match.
        viewBinding.root.isActivated = seatOption.isSelected
        with(viewBinding.optionTextView) {
            text = seatOption.label
            // Only the start drawable is set, checked or normal radio icon; the three zeros mean
            // no drawable on top, end or bottom.
            setCompoundDrawablesWithIntrinsicBounds(
                if (seatOption.isSelected) checkIconResId else unCheckIconResId,
                0,
                0,
                0
            )
        }
    }

    /**
     * Lets click handlers read which SeatOption this row holds.
     */
    fun getSeatOption() = seatOption
}
