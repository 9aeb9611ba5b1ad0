/*
 * Shows one labeled row in pre-order info lists: a title read from a styled attribute at
 * inflation, a value text, an optional label and a point unit. bindPrice and bindText fill the
 * value. Their two flags switch the title to a total heading with a gray background and round-trip
 * text style, and set a second-wish label. A zero price or null text hides the whole row instead
 * of showing a value.
 */
package jp.co.jalrelin.exreserve.view.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import java.util.Locale

import jp.co.jalrelin.exreserve.R

class PreOrderInfoItemView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val infoText: TextView
    private val labelText: TextView
    private val titleText: TextView
    private val pointUnitText: TextView

    /**
     * These strings are resolved once at construction from the view's context.
     */
    private val totalPriceTitle = context.getString(R.string.preorder_total_price_title)
    private val totalPointTitle = context.getString(R.string.preorder_total_point_title)
    private val totalPriceSecondWishLabel = context.getString(R.string.preorder_total_price_label_is_secondWish)
    private val totalPointSecondWishLabel = context.getString(R.string.preorder_total_point_label_is_secondWish)
    private var grayColor = ContextCompat.getColor(context, R.color.gray)

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        viewCache ?: run {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view != null) {
            return view
        }
        view = this.findViewById(id)
        viewCache!!.put(id, view)

        return view
    }

    init {
        inflate(getContext(), R.layout.view_preorder_info_item, this)
        infoText = findViewById(R.id.preorder_info_item_text)
        labelText = findViewById(R.id.preorder_info_item_label)
        titleText = findViewById(R.id.preorder_info_item_title)
        pointUnitText = findViewById(R.id.point_unit_text)
        // Index 0 of the PreOrderInfoItemView styleable becomes the title; an absent attribute
        // leaves the title text null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreOrderInfoItemView, 0, 0)
        titleText.text = typedArray.getString(0)

        // The TypedArray is recycled once the title has been read.
        typedArray.recycle()
    }

    /**
     * Gives the title the gray background and the TextStyleRoundTrip appearance used for total
     * headings.
     */
    private fun applyStyle() {
        titleText.setBackgroundColor(grayColor)
        TextViewCompat.setTextAppearance(
            titleText,
            R.style.TextStyleRoundTrip
        )
    }

    /**
     * A price of zero hides the row. Otherwise the price is formatted with grouping commas in a
     * fixed English locale, so 12345 becomes "12,345", and the point unit is shown. When the flags
     * are set, the title becomes the total-point title and the label the total-point second-wish
     * label.
     */
    fun bindPrice(price: Int, totalPriceTitle: Boolean, totalPriceSecondWishLabel: Boolean) {
        if (price == 0) {
            this.visibility = View.GONE
        } else {
            setInfoText(String.format(Locale.ENGLISH, "%,d", price))
            if (totalPriceTitle) {
                applyStyle()
                titleText.text = this.totalPointTitle
            }

            if (totalPriceSecondWishLabel) labelText.text = this.totalPointSecondWishLabel
            pointUnitText.visibility = VISIBLE
        }
    }

    /**
     * A null text hides the row through setInfoText, but the flags still apply: the total-price
     * title and the total-price second-wish label.
     */
    fun bindText(text: String?, totalPriceTitle: Boolean, totalPriceSecondWishLabel: Boolean) {
        setInfoText(text)

        if (totalPriceTitle) {
            applyStyle()
            titleText.text = this.totalPriceTitle
        }

        if (totalPriceSecondWishLabel) labelText.text = this.totalPriceSecondWishLabel
    }

    /**
     * Null hides the whole row, while an empty string is still shown. Nothing here sets the row
     * visible again.
     */
    fun setInfoText(text: String?) {
        text?.let {
            infoText.text = text
        } ?: run {
            this.visibility = View.GONE
        }
    }
}
