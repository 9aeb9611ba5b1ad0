/*
 * A subtitle header with an optional title, an optional first/second pair and an optional train
 * operation line. bind shows or hides each part according to which arguments are null. setChange
 * switches the background between two colours, starting from the default colour set in init.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSubtitleBinding
import jp.co.jalrelin.exreserve.model.Time

class SubTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val binding = ViewSubtitleBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    private val defaultColor = ContextCompat.getColor(
        context,
        R.color.anti_flash_white,
    )

    private val changedColor = ContextCompat.getColor(
        context,
        R.color.cosmic_latte,
    )

    init {
        setBackgroundColor(defaultColor)
    }

    fun bind(
        title: String?,
        first: String? = null,
        second: String? = null,
        operationTime: String? = null,
        showOperationInfo: Boolean = true,
    ) {
        if (title != null) {
            binding.titleText.run {
                text = title
                visibility = View.VISIBLE
            }
        } else {
            binding.titleText.visibility = View.GONE
        }

        // Shown only when both values are non-null. Both texts are still assigned when the
        // container is hidden.
        binding.firstSecondContainer.visibility =
            if (first != null && second != null) View.VISIBLE else View.GONE

        binding.firstText.text = first
        binding.secondText.text = second

        // When operationTime is null or showOperationInfo is false, the operation line is left as
        // it was, so a line made visible by an earlier bind stays visible.
        if (operationTime != null && showOperationInfo) {
            binding.trainOperationInfo.run {
                visibility = View.VISIBLE
                // A non-empty time is parsed and reformatted. If Time.parse returns null, null is
                // passed as the format argument. An empty string shows the "not reflected" message
                // instead.
                text = if (operationTime.isNotEmpty()) {
                    // Qualified because inside run, a bare context would resolve to the TextView's
                    // context.
                    this@SubTitleView.context.getString(
                        R.string.operation_information_time,
                        Time.parse(operationTime)?.format2(),
                    )
                } else {
                    this@SubTitleView.context.getString(R.string.operation_information_not_reflected)
                }
            }
        }
    }

    /**
     * Stores the flag and repaints: changedColor when true, defaultColor when false.
     */
    fun setChange(changed: Boolean) {
        this.changed = changed
        setBackgroundColor(if (changed) changedColor else defaultColor)
    }

    private var changed = false
}
