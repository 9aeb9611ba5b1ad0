/*
 * Shows a tappable box holding a title and a seat-type label, and forwards taps on it to a
 * no-argument callback. setButtonText changes the label, and setEnable greys the box out.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSeatTypesSpinnerBinding

class SeatTypesSpinnerView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {
    private val binding =
            ViewSeatTypesSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
    private val spinnerLayout: LinearLayout = binding.linearLayout
    private val titleView: TextView = binding.spinnerTitle
    private val buttonView: TextView = binding.spinnerButton

    /**
     * Stays null until the setter is called, so taps made before then do nothing.
     */
    private var touchListener: (() -> Unit)? = null
    override fun onClick(view: View?) {
        touchListener?.invoke()
    }

    init {
        // The click is attached to the inner layout, not to this view. Disabling that layout in
        // setEnable stops the callback from firing.
        binding.linearLayout.setOnClickListener(this)
    }

    fun setButtonText(text: String) {
        buttonView.text = text
    }

    fun setEnable(isEnable: Boolean) {
        // Only false changes anything. Passing true leaves both the enabled flag and the colors as
        // they are.
        if (!isEnable) {

            spinnerLayout.isEnabled = isEnable
            spinnerLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input_disable)

            titleView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            buttonView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))

            // This tints the compound drawables on the button text, such as an arrow, with the
            // same pastel gray as the text.
            TextViewCompat.setCompoundDrawableTintList(buttonView,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pastel_gray)))

        }

    }

    fun setOnSeatTypesSpinnerViewTouchListener(onSeatTypesSpinnerViewTouchListener: () -> Unit) {
        touchListener = onSeatTypesSpinnerViewTouchListener
    }
}
