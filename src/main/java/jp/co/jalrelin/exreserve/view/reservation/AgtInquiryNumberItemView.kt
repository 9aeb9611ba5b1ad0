/*
 * Shows a sales company number as a title and number pair. Whether the external link icon is
 * visible is set once from XML, and that choice decides which title and number format
 * setBusinessNumber writes.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewAgtInquiryNumberItemBinding
import jp.co.jalrelin.exreserve.model.BusinessNumber

/**
 * 営業コード・番号表示部
 */
class AgtInquiryNumberItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ViewAgtInquiryNumberItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Reads the styleable's first attribute; if it is absent the default is true, so the icon
        // shows unless the layout turns it off.
        context.obtainStyledAttributes(attrs, R.styleable.AgtInquiryNumberItem, 0, 0).apply {
            binding.externalLinkIcon.visibility = if (!getBoolean(0, true)) View.GONE else View.VISIBLE
            recycle()
        }
    }

    /**
     * 販売会社番号、問い合わせ番号をセットします。
     */
    fun setBusinessNumber(businessNumber: BusinessNumber) {
        // 指定されたパラメータをセットする
        if (binding.externalLinkIcon.visibility == View.VISIBLE) {
            // Both branches cast to BusinessNumber.Available, so any other subtype throws
            // ClassCastException. When the icon shows, the number is prefixed by a label and a
            // space.
            binding.titleTextView.text = context.getString(R.string.agt_contact_link_title)
            binding.numberTextView.text = context.getString(R.string.agt_contact_link_number) + " " + (businessNumber as BusinessNumber.Available).number
        } else {
            binding.titleTextView.text = context.getString(R.string.agt_contact_number)
            binding.numberTextView.text = (businessNumber as BusinessNumber.Available).number
        }
    }
}
