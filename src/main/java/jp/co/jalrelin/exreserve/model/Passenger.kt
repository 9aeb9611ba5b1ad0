package jp.co.jalrelin.exreserve.model

import android.content.Context
import java.io.Serializable
import java.util.Locale
import jp.co.jalrelin.exreserve.R

/**
 * @brief 乗車人数.
 */
data class Passenger(
    val adultCount: Int,    // 大人
    val childCount: Int     // 小児
) : Serializable

/**
 * 人数の表示文言. Adults and children are joined by vertical_separate_format; a kind with no
 * passengers is left out unless there are none at all, when the child text is shown.
 * Locale.ENGLISH keeps the counts in ASCII digits.
 */
fun Passenger.passengerText(context: Context): String {
    val base = context.getString(R.string.person_number_format)
    val adultText = String.format(Locale.ENGLISH, base, context.getString(R.string.search_title_adult), adultCount)
    val childText = String.format(Locale.ENGLISH, base, context.getString(R.string.search_title_child), childCount)
    return when {
        adultCount > 0 && childCount > 0 ->
            String.format(context.getString(R.string.vertical_separate_format), adultText, childText)
        adultCount > 0 -> adultText
        else -> childText
    }
}
