/*
 * Turns seat codes, ID strings and prices into display text using string-resource formats. Seat
 * codes are read as two car digits, two seat-number digits and a trailing column part. An empty
 * seat code maps to aisle, zero or "non-reserved" depending on the method.
 */
package jp.co.jalrelin.exreserve.util

import android.content.Context
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition
import kotlin.math.abs

object StringUtil {

    /** 座位コードの解析 */
    fun parseSeatColumnPosition(seatCode: String): SeatColumnPosition =
        when (seatCode.length) {
            // Any non-empty code shorter than five characters throws here, because index 4 must
            // exist.
            0 -> SeatColumnPosition.AISLE
            else -> SeatColumnPosition.fromCode(seatCode.substring(4, 5))
        }

    /** 座位番号の整形 */
    fun formatSeatNumber(context: Context, seatCode: String?): String =
        seatCode?.let {
            when {
                it.isEmpty() -> ""
                // Codes that are not exactly five characters are treated like empty ones, so the
                // caller can show the non-reserved label.
                it.length != 5 -> ""
                else -> {
                    // For "0312A", the seat format gets 12 and "A", and the car format gets 3 plus
                    // that text. toInt drops the leading zeros.
                    val seat = String.format(context.getString(R.string.seat_format), it.substring(2, 4).toInt(), it.substring(4))
                    String.format(context.getString(R.string.car_and_seat_format), it.substring(0, 2).toInt(), seat)
                }
            }
        } ?: ""

    /** 座位番号の整形(非指定の場合は非指定を示す) */
    fun formatSeatOrNonReserved(context: Context, seatCode: String?): String =
        formatSeatNumber(context, seatCode).let {
            // An empty result covers null, empty and wrong-length codes alike.
            if (it.isEmpty()) context.getString(R.string.non_reserved_seat) else it
        }

    /** 座位番号の整形(末尾に「その他」を付加) */
    fun formatSeatWithOther(context: Context, seatCode: String?): String =
        String.format("%s / %s", formatSeatOrNonReserved(context, seatCode), context.getString(R.string.other))

    /** インフォメーション設定 */
    fun getInformationLabelResId(): Int =
        if (Binary.isForeign) R.string.information_or else R.string.dashboard_information


    /** 座席数値化 */
    fun parseSeatNumber(seatCode: String): Int =
        when (seatCode.length) {
            // "0312A" yields 12.
            0 -> 0
            else -> seatCode.substring(2, 4).toInt()
        }

    /** チケットコードに含まれるフラグの判定 */
    fun isTicketFlagSet(ticketCode: String): Boolean =
        ticketCode.substring(2).take(1) == "1"

    /** idi空白とすべての空白を除去 */
    fun removeWhitespace(idi: String): String {
        // Without the UNICODE_CHARACTER_CLASS flag, \s matches only ASCII whitespace, so
        // full-width spaces are kept.
        val regex = Regex("\\s")
        return regex.replace(idi, "")
    }

    /** idi整形 */
    fun formatIdiWithSpaces(idi: String): String {
        if (idi.length != 17) {
            return idi  // 17桁でない場合、そのまま返す
        }

        // The 17 characters are split 5-4-4-4 and joined with single spaces.
        val part1 = idi.substring(0, 5)
        val part2 = idi.substring(5, 9)
        val part3 = idi.substring(9, 13)
        val part4 = idi.substring(13, 17)
        return String.format("%s %s %s %s", part1, part2, part3, part4)
    }

    /** 金額整形 */
    fun formatPrice(context: Context, price: Int?): String =
        price?.let {
            String.format(
                Locale.ENGLISH,
                context.getString(when {
                    // Negative amounts use the minus format with the absolute value, so -1500 is
                    // passed as 1500. Locale.ENGLISH keeps ASCII digits.
                    it < 0 -> R.string.minus_price_format
                    else -> R.string.price_format
                }),
                abs(it)
            )
        } ?: ""
}
