/*
 * Lays out twenty TextViews vertically, one per member item, each appended by addLine in
 * declaration order, so the field list is also the display order. Plain setters pass their value
 * and hideIfEmpty to show. The three email setters go through showMail, which joins address and
 * type and hides the line whenever the address is empty.
 */
package jp.co.jalrelin.exreserve.view.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 会員情報確認View. One line per item; with hideIfEmpty (the default) an empty value hides its
 * line, so setX("") removes the item from the confirmation.
 */
class UserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Order here is the display order: password first, card info sent last. Moving a declaration
     * moves its line on screen.
     */
    private val passwordText = addLine()
    private val userIdText = addLine()
    private val birthDayText = addLine()
    private val genderText = addLine()
    private val houseText = addLine()
    private val cityText = addLine()
    private val townText = addLine()
    private val postalCodeText = addLine()
    private val stationNameText = addLine()
    private val cardTypeText = addLine()
    private val email01Text = addLine()
    private val email02Text = addLine()
    private val email03Text = addLine()
    private val confirmMailText = addLine()
    private val badEmailListText = addLine()
    private val securityCodeText = addLine()
    private val authorizeText = addLine()
    private val securityCodeConsentText = addLine()
    private val passwordAuthText = addLine()
    private val cardInfoSentText = addLine()

    init {
        // Runs after all twenty lines exist. Orientation is used only at layout, so they still
        // stack vertically.
        orientation = VERTICAL
    }

    private fun addLine(): TextView = TextView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * With hideIfEmpty false, a null or empty value still leaves a blank visible row. With true,
     * null or "" hides the line. Each call recomputes visibility, so an earlier state never
     * sticks.
     */
    private fun TextView.show(value: String?, hideIfEmpty: Boolean) {
        text = value
        visibility = if (hideIfEmpty && value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A mail address with its type after it; an empty address hides the line.
     */
    private fun TextView.showMail(address: String?, type: String?) {
        // Drops null or empty parts before joining, so address "x" with type "y" shows "x y", and
        // with a null type it shows just "x", with no trailing space.
        show(listOf(address, type).filterNot { it.isNullOrEmpty() }.joinToString(" "), true)
        // Needed because an empty address with type "y" joins to "y", which show would leave
        // visible. This line hides it anyway.
        if (address.isNullOrEmpty()) visibility = View.GONE
    }

    /**
     * hideIfEmpty defaults to true, so a caller passes false only to keep an empty item's line on
     * screen.
     */
    fun setPassword(value: String?, hideIfEmpty: Boolean = true) = passwordText.show(value, hideIfEmpty)
    fun setUserID(value: String?, hideIfEmpty: Boolean = true) = userIdText.show(value, hideIfEmpty)
    fun setBirthDay(value: String?, hideIfEmpty: Boolean = true) = birthDayText.show(value, hideIfEmpty)
    fun setGender(value: String?, hideIfEmpty: Boolean = true) = genderText.show(value, hideIfEmpty)
    fun setHouse(value: String?, hideIfEmpty: Boolean = true) = houseText.show(value, hideIfEmpty)
    fun setCity(value: String?, hideIfEmpty: Boolean = true) = cityText.show(value, hideIfEmpty)
    fun setTown(value: String?, hideIfEmpty: Boolean = true) = townText.show(value, hideIfEmpty)
    fun setPostalCode(value: String?, hideIfEmpty: Boolean = true) = postalCodeText.show(value, hideIfEmpty)
    fun setStationName(value: String?, hideIfEmpty: Boolean = true) = stationNameText.show(value, hideIfEmpty)
    fun setCardType(value: String?, hideIfEmpty: Boolean = true) = cardTypeText.show(value, hideIfEmpty)
    /**
     * The email setters take no hideIfEmpty, because an empty address always hides the line. type
     * defaults to null, so the address then shows alone.
     */
    fun setEmail01(address: String?, type: String? = null) = email01Text.showMail(address, type)
    fun setEmail02(address: String?, type: String? = null) = email02Text.showMail(address, type)
    fun setEmail03(address: String?, type: String? = null) = email03Text.showMail(address, type)
    fun setConfirmMail(value: String?, hideIfEmpty: Boolean = true) = confirmMailText.show(value, hideIfEmpty)
    fun setBadEmailList(value: String?, hideIfEmpty: Boolean = true) = badEmailListText.show(value, hideIfEmpty)
    fun setSecurityCode(value: String?, hideIfEmpty: Boolean = true) = securityCodeText.show(value, hideIfEmpty)
    fun setAuthorize(value: String?, hideIfEmpty: Boolean = true) = authorizeText.show(value, hideIfEmpty)
    fun setSecurityCodeConsent(value: String?, hideIfEmpty: Boolean = true) = securityCodeConsentText.show(value, hideIfEmpty)
    fun setPasswordAuth(value: String?, hideIfEmpty: Boolean = true) = passwordAuthText.show(value, hideIfEmpty)
    fun setCardInfoSent(value: String?, hideIfEmpty: Boolean = true) = cardInfoSentText.show(value, hideIfEmpty)
}
