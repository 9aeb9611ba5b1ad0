/*
 * Four stacked TextViews appended by addLine in declaration order. Each public setter goes through
 * the show extension, which sets the text and hides the line when the value is null or empty.
 */
package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 列車遅延のお知らせ設定の確認View. An empty value hides its line.
 */
class TrainDelayNoticeInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declaration order is display order, because addLine appends a child as each property
     * initializes.
     */
    private val notificationDeliveriesText = addLine()
    private val promotionalMailText = addLine()
    private val trainPhoneNumberText = addLine()
    private val trainMobileNumberText = addLine()

    init {
        // Set after the children are added. It takes effect at layout, so the lines still stack
        // vertically.
        orientation = VERTICAL
    }

    private fun addLine(): TextView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Visibility is recomputed on every call, so setPromotionalMail("") hides that line and a
     * later non-empty value shows it again.
     */
    private fun TextView.show(value: String?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setNotificationDeliveries(value: String?) = notificationDeliveriesText.show(value)
    fun setPromotionalMail(value: String?) = promotionalMailText.show(value)
    fun setTrainPhoneNumber(value: String?) = trainPhoneNumberText.show(value)
    fun setTrainMobileNumber(value: String?) = trainMobileNumberText.show(value)
}
