/*
 * Displays a notice image and message with a help button, and exposes the three views for callers
 * to set up. A help click goes to the listener set through setOnClickHelpListener; if none is set,
 * the click does nothing. After each layout pass, onLayout checks whether the message wraps, and
 * the first time it does, it gives the message top and bottom margins.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewEquipmentNoticeBinding
import jp.co.jalrelin.exreserve.extension.isMultiLine

class EquipmentNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewEquipmentNoticeBinding.inflate(LayoutInflater.from(context), this, true)
    private var onClickHelpListener: (() -> Unit)? = null
    private var needsMarginUpdate = true
    val noticeImageView: AppCompatImageView = binding.noticeImageView
    val noticeMessageTextView: TextView = binding.noticeMessageTextView
    val helpImageButton: ImageButton = binding.helpImageButton

    init {
        binding.helpImageButton.setOnClickListener {
            onClickHelpListener?.invoke()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The check runs after super.onLayout has placed the text. Assigning layoutParams requests
        // another layout, so the flag keeps this from repeating and the margins are applied at
        // most once per view.
        if (needsMarginUpdate && binding.noticeMessageTextView.isMultiLine) {
            binding.noticeMessageTextView.layoutParams = (binding.noticeMessageTextView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    leftMargin,
                    resources.getDimension(R.dimen.small_padding).toInt(),
                    rightMargin,
                    resources.getDimension(R.dimen.small_padding).toInt()
                )
            }
            needsMarginUpdate = false
        }
    }

    fun setOnClickHelpListener(listener: () -> Unit) {
        onClickHelpListener = listener
    }
}
