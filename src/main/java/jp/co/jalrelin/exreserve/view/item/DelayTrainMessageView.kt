/*
 * A standalone LinearLayout that inflates the same delayed-train layout as the list item, for use
 * outside a list; callers fill it through bindHelpButton after construction.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.databinding.ItemDelayTrainMessageBinding

// 遅延中の表示Viewクラス
class DelayTrainMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding: ItemDelayTrainMessageBinding =
        ItemDelayTrainMessageBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindHelpButton(
        helpButtonClickListener: () -> (Unit),
        isHelpButtonVisible: Boolean,
        message: String?
    ) {
        binding.apply {
            helpButton.apply {
                visibility = if (isHelpButtonVisible) View.VISIBLE else View.GONE
                setOnClickListener {
                    helpButtonClickListener()
                }
            }

            // Unlike the list item, a null message does not clear the text, so whatever the view
            // already shows stays in place.
            message?.let { message ->
                delayedMessageText.text = message
            }
        }
    }
}
