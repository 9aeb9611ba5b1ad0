/*
 * Shows a delayed-train message and collapses itself when the message is empty. Each call to
 * setMessage recomputes the visibility, so the view can be shown and hidden repeatedly.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import jp.co.jalrelin.exreserve.databinding.ViewReserveDelayTrainMessageBinding

class ReserveDelayTrainMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewReserveDelayTrainMessageBinding.inflate(LayoutInflater.from(context), this, true)

    fun setMessage(message: String) {
        // An empty string hides the binding root so it takes no space. The text is still assigned
        // afterwards either way.
        binding.root.visibility = if (message.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.messageText.text = message
    }
}
