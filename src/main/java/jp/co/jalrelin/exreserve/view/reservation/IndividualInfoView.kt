/*
 * Builds a header of refund passengers split into adult and child groups. setUsers shows each
 * group's label only when some user has that group's type code, then adds one numbered icon per
 * user to the adult or child row.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewIndividualInfoHeaderBinding
import jp.co.jalrelin.exreserve.extension.isChildType
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo

class IndividualInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewIndividualInfoHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    private val adultLabel: TextView = binding.individualAdultLabel
    private val childLabel: TextView = binding.individualChildLabel
    private val adultIconLayout: LinearLayout = binding.individualAdultIconLayout
    private val childIconLayout: LinearLayout = binding.individualChildIconLayout

    fun setUsers(users: List<RefundIndividualInfo>) {
        // Type 0 shows the adult label and type 1 shows the child label. For example, users of
        // types 0 and 0 leave the child label GONE.
        adultLabel.visibility = if (users.map { it.type }.contains(0)) View.VISIBLE else View.GONE
        childLabel.visibility = if (users.map { it.type }.contains(1)) View.VISIBLE else View.GONE
        users.forEach {
            // Each icon is themed with SeatNumberIcon and shows the user's number. The row it
            // joins is chosen by isChildType, not by the 0 and 1 checks above.
            val numberText = TextView(ContextThemeWrapper(context, R.style.SeatNumberIcon)).apply {
                text = it.number.toString()
            }
            if (it.type.isChildType()) {
                numberText.setBackgroundResource(R.drawable.bg_seat_select_number_child)
                childIconLayout.addView(numberText)
            } else {
                numberText.setBackgroundResource(R.drawable.bg_seat_select_number_adult)
                adultIconLayout.addView(numberText)
            }
        }
    }
}
