/*
 * A notice widget that inflates its layout into itself, exposes the help button and passes that
 * button's clicks to a listener supplied later through setOnClickHelpListener. After each layout
 * pass it checks whether the message text is cut off. The first time it is, it replaces the
 * message's top and bottom margins with the small padding dimension. The needsMarginUpdate flag
 * then turns this check off for all later layouts.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewUnreservedSeatNoticeBinding
import jp.co.jalrelin.exreserve.extension.isTruncated

/**
 * Widget to show an unreserved seat notice message and a help option.
 */
class UnreservedSeatNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent with attach set to true makes the inflated views direct children of
     * this ConstraintLayout.
     */
    private val binding = ViewUnreservedSeatNoticeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setOnClickHelpListener is called, so any earlier clicks do nothing.
     */
    private var helpClickListener: (() -> Unit)? = null

    private var needsMarginUpdate: Boolean = true

    // region services

    val helpImageButton: ImageButton = binding.helpImageButton

    // endregion

    // region view lifecycle

    init {
        // The click handler reads helpClickListener when a click happens, so a listener set after
        // construction still takes effect.
        helpImageButton.setOnClickListener(::onHelpButtonClick)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        if (!needsMarginUpdate) return

        // Truncation can only be judged once the text has its laid-out size, which is why this
        // runs after super.onLayout.
        if (binding.noticeMessageTextView.isTruncated) {
            val lp = binding.noticeMessageTextView.layoutParams as ViewGroup.MarginLayoutParams
            // Left and right margins are kept as they were; only top and bottom are replaced.
            lp.setMargins(
                lp.leftMargin,
                resources.getDimension(R.dimen.small_padding).toInt(),
                lp.rightMargin,
                resources.getDimension(R.dimen.small_padding).toInt()
            )
            // Reassigning the params requests a new layout with the reduced margins.
            binding.noticeMessageTextView.layoutParams = lp

            // Update the margins only once, after the message has been found truncated.
            needsMarginUpdate = false
        }
    }

    // endregion

    // region helpers

    private fun onHelpButtonClick(view: View) {
        helpClickListener?.invoke()
    }

    // endregion

    // region services

    fun setOnClickHelpListener(listener: () -> Unit) {
        this.helpClickListener = listener
    }

    // endregion
}
