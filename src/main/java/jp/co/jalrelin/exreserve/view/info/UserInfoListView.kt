/*
 * Four stacked TextViews, appended by addLine in declaration order, with each setter passing
 * through show, which hides empty values. Name is at the top and birthday at the bottom.
 */
package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 会員情報一覧View: the items the member cannot change (name, ID, contract, birthday). An empty
 * value hides its line.
 */
class UserInfoListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val userNameText = addLine()
    private val userIdText = addLine()
    private val contractText = addLine()
    private val birthDayText = addLine()

    init {
        orientation = VERTICAL
    }

    private fun addLine(): TextView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Null and "" both hide the line. A blank string such as " " is not empty, so its line stays
     * visible.
     */
    private fun TextView.show(value: String?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Each setter returns Unit from show. Calling one again overwrites the text and recomputes
     * visibility.
     */
    fun setUserName(userName: String?) = userNameText.show(userName)
    fun setUserID(userId: String?) = userIdText.show(userId)
    fun setContract(contract: String?) = contractText.show(contract)
    fun setBirthDay(birthDay: String?) = birthDayText.show(birthDay)
}
