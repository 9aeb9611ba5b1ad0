/*
 * Represents one selectable date option, keeping the request string for API calls alongside a Date
 * used for display. formatLabel picks a pattern from string resources according to the holiday and
 * today flags and formats the Date in the detected language's locale. toCalendar parses
 * requestValue rather than using the Date.
 */
package jp.co.jalrelin.exreserve.model.form

import android.content.Context
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.util.DateUtil

/** 日付選択肢項目 */
class DateItem(
    /** APIリクエストに渡す日付の値 */
    val requestValue: String,
    /** フォーマット用のDate */
    private val date: Date,
    /** todayラベルを表示するかどうか */
    private val showToday: Boolean,
    /** holidayフォーマットを利用するかどうか */
    private val useHolidayFormat: Boolean,
    /** 選択可能か */
    val isSelectable: Boolean,
    /** 選択可能かどうか */
    val isSelected: Boolean,
) : Serializable {

    val isHoliday: Boolean
        get() = useHolidayFormat

    val isToday: Boolean
        get() = showToday

    /** Dateを指定されたフォーマットに沿って文字列に変換 */
    private fun formatDate(format: String?, locale: LocalizeLanguage): String =
        SimpleDateFormat(format, locale.locale)
            .format(date)

    /** requestValueをCalendarに変換して日付情報を取得 */
    fun toCalendar(): Calendar = DateUtil.parseCalendar(requestValue)

    /** ラベル表示用文字列にフォーマットして取得 */
    fun formatLabel(context: Context): String {
        // The detected language sets both the locale of the formatted text and whether the today
        // label is used.
        val detectedLanguage = LocalizeLanguageManager.detectLanguage()
        var format = context.getString(R.string.format_with_date_and_week)
        val holidayFormat = context.getString(R.string.format_with_holiday_and_week)
        // Only Japanese gets the today label; other languages append an empty string, so showToday
        // has no visible effect for them.
        val todayLabel =
            if (detectedLanguage == LocalizeLanguage.JAPANESE) context.getString(R.string.search_today) else ""

        // The holiday pattern replaces the normal one rather than being combined with it.
        format = if (useHolidayFormat) holidayFormat else format
        // The today label is appended to the pattern itself, so SimpleDateFormat processes it
        // together with the date.
        return if (showToday) formatDate(
            format + todayLabel,
            detectedLanguage
        ) else formatDate(format, detectedLanguage)
    }
}
