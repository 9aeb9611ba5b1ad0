/*
 * Shows a re-search bar with a subtitle, an optional clear button and a time with a going or
 * coming label. It forwards taps on its touch area to one registered callback. The callback is the
 * lambda given to setOnReSearchTrainTimeViewTouchListener, and until one is set a tap does
 * nothing.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReSearchTrainTimeBinding

class ReSearchTrainTimeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  private val binding = ViewReSearchTrainTimeBinding.inflate(LayoutInflater.from(context), this, true)

  private var descriptionVisible: Boolean = true

  private var onTouchListener: (() -> Unit)? = null

  init {
    binding.touchArea.setOnClickListener {
      notifyTouch(it)
    }
  }

  private fun notifyTouch(v: View) {
    this.onTouchListener?.invoke()
  }

  fun setSubtitle(message: String,
                  needClearButton: Boolean,
                  onClickListener: View.OnClickListener) {
    binding.subtitleStationFrom.text = message
    binding.clearButton.visibility = if (needClearButton) View.VISIBLE else View.GONE
    // The click listener is attached only when the button is shown, so hiding the button leaves
    // any listener from an earlier call in place.
    if (needClearButton) binding.clearButton.setOnClickListener(onClickListener)
  }

  fun setTime(hourValue: String, minuteValue: String, which: Int) {
    binding.timeText.text = "$hourValue:$minuteValue"
    // which picks the label from the going_coming_array resource and must be a valid index into
    // it, otherwise the array access throws.
    binding.goingComingText.text = resources.getStringArray(R.array.going_coming_array)[which]
  }

  fun setDescriptionVisible(visible: Boolean) {
    descriptionVisible = visible
    binding.subtitleStationFrom.visibility = if (descriptionVisible) View.VISIBLE else View.GONE
  }

  fun setOnReSearchTrainTimeViewTouchListener(onReSearchTrainTimeViewTouchListener: () -> Unit) {
    this.onTouchListener = onReSearchTrainTimeViewTouchListener
  }
}
