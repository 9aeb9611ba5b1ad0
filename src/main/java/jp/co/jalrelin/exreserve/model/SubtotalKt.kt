/*
 * Turns a SubtotalPrice into display text, using the adult or the child format string.
 */
package jp.co.jalrelin.exreserve.model

import android.content.Context
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.reservation.formatPrice

fun SubtotalPrice.format(context: Context): String {
    val format = when (this) {
        is SubtotalPrice.Adult -> R.string.adult_price_format
        is SubtotalPrice.Child -> R.string.child_price_format
    }
    // The format string receives the formatted price first and the count second, and
    // Locale.ENGLISH keeps the count in ASCII digits.
    return String.format(Locale.ENGLISH, context.getString(format), price.formatPrice(context), count)
}
