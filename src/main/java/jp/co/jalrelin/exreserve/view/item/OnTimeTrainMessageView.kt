/*
 * A standalone LinearLayout that inflates the same on-time layout as the list item, for use
 * outside a list; callers fill it through bindHelpButton after construction.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.databinding.ItemOnTimeTrainMessageBinding

// 定刻運転中の表示Viewクラス
class OnTimeTrainMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding: ItemOnTimeTrainMessageBinding =
        ItemOnTimeTrainMessageBinding.inflate(LayoutInflater.from(context), this, true)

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
            // A null message leaves the text view's current text in place instead of clearing it.
            message?.let { message ->
                onTimeMessageText.text = message
            }
        }
    }
}
