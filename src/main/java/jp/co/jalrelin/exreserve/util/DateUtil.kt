/*
 * Parses compact digit-only date strings with SimpleDateFormat in Locale.JAPAN: yyyyMMdd with an
 * optional HH:mm time, or yyyyMMddHHmmss. It also formats dates with the device default locale and
 * computes the next day. Any parse failure is printed and rethrown as IllegalArgumentException. A
 * new formatter is created on each call.
 */
package jp.co.jalrelin.exreserve.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /** Calendarの解析 */
    fun parseCalendar(dateString: String, time: String? = null): Calendar {
        return try {
            // The colon is removed and a missing time means midnight. For example "9:05" becomes
            // "905" and null becomes "0000".
            val paramtime = time?.replace(":", "") ?: "0000"
            // Converting to an int and back with %04d restores the leading zero ("905" → 905 →
            // "0905"), so the appended time is always four digits. A non-numeric time throws and
            // is caught below.
            val hhmm = String.format(Locale.ENGLISH, "$dateString%04d", paramtime.toInt())    // 数値として評価して
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing.
            val parseDate = SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).parse(hhmm)
            Calendar.getInstance().apply {
                this.time = parseDate
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalArgumentException("invalid date : $dateString")
        }
    }

    /** Date系の解析 */
    fun parseDate(dateString: String): Date = parseCalendar(dateString).time

    /** 日時の解析 */
    fun parseDateTime(dateString: String): Date = try {
        val sdfDatetime = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN)
        sdfDatetime.parse(dateString)
    } catch (e: Exception) {
        e.printStackTrace()
        throw IllegalArgumentException("invalid date : $dateString")
    }

    /** 日付文字列のフォーマット */
    fun formatDateString(format: String, dateString: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(parseDate(dateString))

    /** 日付のフォーマット */
    fun formatCalendar(format: String, calendar: Calendar): String =
        formatDate(format, calendar.time)

    /** 日付のフォーマット */
    fun formatDate(format: String, date: Date): String {
        val sdf = SimpleDateFormat(format, java.util.Locale.getDefault())
        return sdf.format(date)
    }

    /** 翌日の文字列の取得 */
    fun nextDay(dateString: String): String {
        return try {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
            val formatDate = sdf.parse(dateString)

            // Calendar.getInstance and the formatter both use the default time zone, so parsing
            // and re-formatting stay consistent.
            val calendar = Calendar.getInstance()!!.apply {
                time = formatDate!!
                // Adding one to DATE carries into the month and year, so the last day of a month
                // becomes the first day of the next.
                add(Calendar.DATE, 1)
            }
            sdf.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalArgumentException("invalid date : $dateString")
        }
    }
}
