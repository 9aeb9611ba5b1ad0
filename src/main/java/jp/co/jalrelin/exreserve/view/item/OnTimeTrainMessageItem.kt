/*
 * A Groupie list row for an on-time train notice: bind shows or hides the help button, sends its
 * clicks to the supplied callback and writes the message into the text view.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View

import com.xwray.groupie.viewbinding.BindableItem

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemOnTimeTrainMessageBinding

// 定刻運転中の列車案内項目view
class OnTimeTrainMessageItem(
    private val helpButtonClickListener: () -> (Unit),
    private val isHelpButtonVisible: Boolean,
    private val message: String
) : BindableItem<ItemOnTimeTrainMessageBinding>() {

    override fun getLayout(): Int = R.layout.item_on_time_train_message

    override fun bind(viewBinding: ItemOnTimeTrainMessageBinding, position: Int) {
        viewBinding.apply {
            helpButton.apply {
                visibility = if (isHelpButtonVisible) View.VISIBLE else View.GONE
                setOnClickListener {
                    helpButtonClickListener()
                }
            }
            // The message is non-null, so each bind overwrites the text and no text from an
            // earlier item survives view reuse.
            onTimeMessageText.text = message
        }
    }

    override fun initializeViewBinding(view: View): ItemOnTimeTrainMessageBinding {
        return ItemOnTimeTrainMessageBinding.bind(view)
    }
}
