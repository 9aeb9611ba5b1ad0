/*
 * Renders a footer with an isolated-seat checkbox and a seat-map button, each shown or hidden by a
 * constructor flag. The checkbox value is stored in the item itself, so rebinding shows the user's
 * last choice instead of the initial value.
 */
package jp.co.jalrelin.exreserve.view.item.seat.option

import android.view.View
import androidx.core.view.isVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemSeatOptionFooterBinding

class SeatOptionFooterItem(
    private val showCheckBox: Boolean,
    private var checked: Boolean,
    private val showSeatMapButton: Boolean,
    private val onClickShowSeatMapButton: () -> Unit,
    private val onCheckedChanged: ((Boolean) -> Unit)?
) : BindableItem<ItemSeatOptionFooterBinding>() {
    override fun getLayout() = R.layout.item_seat_option_footer
    override fun initializeViewBinding(view: View) = ItemSeatOptionFooterBinding.bind(view)
    override fun bind(viewBinding: ItemSeatOptionFooterBinding, position: Int) {
        with(viewBinding) {
            with(isolatedSeatCheckbox) {
                isChecked = checked
                isVisible = showCheckBox
                // Writes the new value back into checked before notifying, which is what lets a
                // later bind restore it.
                setOnCheckedChangeListener { _, isChecked ->
                    checked = isChecked
                    // The callback is optional; when null only the local state changes.
                    onCheckedChanged?.invoke(isChecked)
                }
            }

            with(seatMapButton) {
                isVisible = showSeatMapButton
                setOnClickListener {
                    onClickShowSeatMapButton()
                }
            }
        }
    }
}
