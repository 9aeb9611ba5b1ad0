/*
 * Shows a points summary on a confirmation screen, with an optional before/after comparison.
 * updatePoints is the only entry point. It hides the view when points are neither granted nor
 * redeemable. Otherwise it shows the view, switches highlight mode and writes both totals.
 * Highlight mode reveals the before value, separator and after tag and colours the after total
 * orange. Without it only the after total remains, in black.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReserveConfirmationPointBinding
import jp.co.jalrelin.exreserve.model.reservation.ReservePoint

class ReserveConfirmPointView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding = ViewReserveConfirmationPointBinding.inflate(LayoutInflater.from(context), this, true)

    private val beforePointLayout = binding.pointContent.beforePointLayout
    private val beforeTotalText = binding.pointContent.beforeTotalPoint
    private val centerSeparator = binding.pointContent.centerSeparator
    private val afterPointTag = binding.pointContent.afterPointTag
    private val afterTotalText = binding.pointContent.afterTotalPoint
    private val afterPointUnitText = binding.pointContent.afterPointUnitText

    fun updatePoints(points: ReservePoint?, highlighted: Boolean) {
        // Null input returns early, so the view keeps whatever visibility and texts it already
        // had.
        if (points == null) return
        if (!points.isGranted && !points.isRedeemable) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        setHighlighted(highlighted)
        setBeforePoint(points.pointsUsed)
        setAfterPoint(points.points)
    }

    private fun setHighlighted(isHighlighted: Boolean) {
        // This local shadows View.visibility and applies only to the three comparison widgets, not
        // to the view itself.
        val visibility = if (isHighlighted) View.VISIBLE else View.GONE
        centerSeparator.visibility = visibility
        beforePointLayout.visibility = visibility
        afterPointTag.visibility = visibility
        val color = ContextCompat.getColor(
            context,
            if (isHighlighted) R.color.safety_orange else R.color.black
        )
        afterTotalText.setTextColor(color)
        afterPointUnitText.setTextColor(color)
    }

    private fun setBeforePoint(point: Int) {
        // "%,d" with Locale.ENGLISH adds comma grouping, so 12345 becomes "12,345".
        beforeTotalText.text = String.format(Locale.ENGLISH, "%,d", point)
    }

    private fun setAfterPoint(point: Int) {
        afterTotalText.text = String.format(Locale.ENGLISH, "%,d", point)
    }
}
