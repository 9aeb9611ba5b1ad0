/*
 * A Groupie list row for a delayed-train notice: bind shows or hides the help button, sends its
 * clicks to the supplied callback and writes the optional message into the text view.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View

import com.xwray.groupie.viewbinding.BindableItem

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemDelayTrainMessageBinding

// 遅延中の列車案内項目view
class DelayTrainMessageItem(
    private val helpButtonClickListener: () -> (Unit),
    private val isHelpButtonVisible: Boolean,
    private val message: String?
) : BindableItem<ItemDelayTrainMessageBinding>() {

    override fun getLayout() = R.layout.item_delay_train_message

    override fun bind(viewBinding: ItemDelayTrainMessageBinding, position: Int) {
        viewBinding.apply {

            helpButton.apply {
                // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
                visibility = if (isHelpButtonVisible) View.VISIBLE else View.GONE
                // Set on every bind, replacing any listener left by an earlier item that used the
                // same reused view.
                setOnClickListener {
                    helpButtonClickListener()
                }
            }

            // A null message clears the text already shown, which can be text from an earlier bind
            // when the view is reused.
            delayedMessageText.text = null
            message?.let { message ->
                delayedMessageText.text = message
            }
        }
    }

    override fun initializeViewBinding(view: View): ItemDelayTrainMessageBinding {
        return ItemDelayTrainMessageBinding.bind(view)
    }
}
