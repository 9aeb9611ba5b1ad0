/*
 * Wraps an integer amount as a serializable value and renders it through the app's price format
 * string.
 */
package jp.co.jalrelin.exreserve.model.reservation

import android.content.Context
import jp.co.jalrelin.exreserve.R
import java.io.Serializable
import java.util.Locale

/**
 * @brief 金額(単価・小計).
 */
data class Price(val amount: Int) : Serializable

fun Price.formatPrice(context: Context): String {
    // Locale.ENGLISH fixes digit rendering regardless of the device locale.
    return String.format(Locale.ENGLISH, context.getString(R.string.price_format), amount)
}
