/*
 * Shows a business number in an info item and hides the whole view when no number is available.
 * setBusinessNumber decides visibility and uses resolveNumberText to choose the text.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewBusinessNumberInfoItemBinding
import jp.co.jalrelin.exreserve.model.BusinessNumber

/**
 * 販売会社番号・問い合わせ番号のView。
 */
class BusinessNumberInfoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewBusinessNumberInfoItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns the unspecified placeholder for an empty number and the number itself otherwise, so
     * the item never shows a blank value.
     */
    private fun resolveNumberText(businessNumber: BusinessNumber.Available, context: Context): String {
        if (businessNumber.number.isEmpty()) {
            return context.getString(R.string.unspecified)
        }
        return businessNumber.number
    }

    /**
     * 販売会社番号、問い合わせ番号をセットします。
     */
    fun setBusinessNumber(businessNumber: BusinessNumber) {
        // A number that is not Available sets the view to GONE, so it takes no space in the
        // layout.
        if (businessNumber is BusinessNumber.Available) {
            binding.infoItemView.setInfoText(resolveNumberText(businessNumber, context))
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
