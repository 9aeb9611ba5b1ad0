/*
 * Builds five stacked TextViews through addLine, so the order of the property declarations is the
 * on-screen order. Each setter copies its value straight into its line, and only the authenticated
 * line changes visibility.
 */
package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.R

/**
 * クレジットカード情報表示View: company, number, holder, expiry and
 * whether the card is authenticated, one line each.
 */
class CreditCardInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run in declaration order and each addLine appends one child, so
     * company comes first and authenticated last.
     */
    private val companyText = addLine()
    private val numberText = addLine()
    private val cardholderNameText = addLine()
    private val dateText = addLine()
    /**
     * Its text is fixed here. setAuthenticated only toggles it, so it stays visible until it is
     * first set false.
     */
    private val authenticatedText = addLine().apply { setText(R.string.authenticated) }

    /**
     * Runs after the lines are added. Orientation matters only at layout time, so the lines still
     * stack vertically.
     */
    init {
        orientation = VERTICAL
    }

    private fun addLine(): TextView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCompany(company: String?) {
        companyText.text = company
    }

    fun setNumber(number: String?) {
        numberText.text = number
    }

    fun setCardholderName(cardholderName: String?) {
        cardholderNameText.text = cardholderName
    }

    fun setDate(date: String?) {
        dateText.text = date
    }

    /**
     * 本人認証済みの表示
     */
    fun setAuthenticated(isAuthenticated: Boolean) {
        authenticatedText.visibility = if (isAuthenticated) View.VISIBLE else View.GONE
    }
}
