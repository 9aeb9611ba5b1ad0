/*
 * Shows a before/after points summary for reservation screens. setPoints fills the two amounts for
 * a change or a refund. The two setViewModel overloads read reservePoint from a complete or
 * confirm view model and hide the view unless points are redeemable or granted. They then apply
 * highlight and reset styling before writing the amounts, and every amount goes through the same
 * thousands-separated format.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReservationTotalPointBinding
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConfirmViewModel
import java.util.Locale

class ReserveTotalPointView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding: ViewReservationTotalPointBinding =
        ViewReservationTotalPointBinding.inflate(LayoutInflater.from(context), this, true)

    private val totalPointTitleText: TextView = binding.totalPointTitleText

    private val beforePointLayout: ViewGroup = binding.totalPointLayout.beforePointLayout
    private val beforePointTag: TextView = binding.totalPointLayout.beforePointTag
    private val beforeTotalPoint: TextView = binding.totalPointLayout.beforeTotalPoint

    private val centerSeparator: View = binding.totalPointLayout.centerSeparator

    private val afterPointTag: TextView = binding.totalPointLayout.afterPointTag
    private val afterTotalPoint: TextView = binding.totalPointLayout.afterTotalPoint
    private val afterPointUnit: TextView = binding.totalPointLayout.afterPointUnitText

    /**
     * When highlighted, the separator, the before-amount block and the after tag are shown, and
     * the after amount and its unit turn orange. Otherwise those three views are removed from
     * layout and the after amount turns black.
     */
    private fun setHighlighted(highlighted: Boolean) {
        val commonVisibility = if (highlighted) View.VISIBLE else View.GONE

        centerSeparator.visibility = commonVisibility
        beforePointLayout.visibility = commonVisibility
        afterPointTag.visibility = commonVisibility

        val color = ContextCompat.getColor(
            context, if (highlighted) {
                R.color.safety_orange
            } else {
                R.color.black
            }
        )
        afterTotalPoint.setTextColor(color)
        afterPointUnit.setTextColor(color)
    }

    /**
     * Sets the title to white on dark cerulean and hides the note and supplement blocks, so the
     * view model paths show only the title and the amounts.
     */
    private fun resetViews() {
        totalPointTitleText.setTextColor(
            ContextCompat.getColor(
                totalPointTitleText.context,
                R.color.white
            )
        )
        totalPointTitleText.setBackgroundColor(
            ContextCompat.getColor(
                totalPointTitleText.context,
                R.color.dark_cerulean
            )
        )

        binding.noteLayout.root.visibility = GONE
        binding.supplementLayout.root.visibility = GONE
    }

    private fun setAfterPoint(point: Int) {
        // Locale.ENGLISH fixes the grouping separator to a comma whatever the device locale, so
        // 1234567 becomes "1,234,567".
        afterTotalPoint.text = String.format(Locale.ENGLISH, "%,d", point)
    }

    private fun setBeforePoint(point: Int) {
        beforeTotalPoint.text = String.format(Locale.ENGLISH, "%,d", point)
    }

    fun setPoints(before: Int?, after: Int?, isRefund: Boolean) {
        // The view is hidden when either amount is missing or both are zero; before = 0 with after
        // = 500 is still shown.
        if (before == null || after == null || (before == 0 && after == 0)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // The tags are overwritten only for a refund; otherwise they keep whatever text they
        // already hold.
        if (isRefund) {
            beforePointTag.text = context.getString(R.string.before_refund)
            afterPointTag.text = context.getString(R.string.after_refund)
        }
        totalPointTitleText.text =
            context.getString(R.string.change_reserve_confirmation_point)

        setBeforePoint(before)
        setAfterPoint(after)

        setBeforePoint(before)
        setAfterPoint(after)
        // Here the after amount is set to orange whatever highlight state was applied earlier.
        afterTotalPoint.setTextColor(
            ContextCompat.getColor(context, R.color.safety_orange)
        )
    }

    fun setViewModel(viewModel: ReserveCompleteViewModel) {
        val isVisible =
            (viewModel.reservePoint.isRedeemable || viewModel.reservePoint.isGranted)
        if (!isVisible) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Highlighting follows isDiscounted.
        setHighlighted(viewModel.isDiscounted)
        resetViews()
        // points is shown as the before amount and pointsUsed as the after amount.
        setBeforePoint(viewModel.reservePoint.points)
        setAfterPoint(viewModel.reservePoint.pointsUsed)
    }

    fun setViewModel(viewModel: ReserveConfirmViewModel) {
        val isVisible = (
                viewModel.reservePoint.isRedeemable ||
                        viewModel.reservePoint.isGranted)
        if (!isVisible) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        setHighlighted(viewModel.isDiscounted)
        resetViews()
        setBeforePoint(viewModel.reservePoint.points)
        setAfterPoint(viewModel.reservePoint.pointsUsed)
    }
}
