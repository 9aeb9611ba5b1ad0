/*
 * A birth date picker built from year, month and day spinners. Each value is stored as a spinner
 * position equal to the value minus one. The year list starts at the calendar's minimum year,
 * which is 1 for a Gregorian calendar, so position + 1 is the year itself. Choosing a year or
 * month rebuilds the day list to fit that month's length. The first date shown is today minus
 * BUILDER_YEARS years, and the three values are saved to and restored from a Bundle.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewBirthDaySpinnerBinding

internal class BirthDaySpinnerView : LinearLayout {

    companion object {
        /**
         * Number of years subtracted from the current year for the first date shown; with a
         * current year N, the first year is N - 20.
         */
        private const val BUILDER_YEARS = 20
    }

    private val binding: ViewBirthDaySpinnerBinding = ViewBirthDaySpinnerBinding
            .inflate(LayoutInflater.from(context), this, true)

    private val yearSpinner = binding.birthInputYearSpinner // 年のスピナー
    private val monthSpinner = binding.birthInputMonthSpinner // 月のスピナー
    private val daySpinner = binding.birthInputDaySpinner // 日のスピナー


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupSpinners()
    }

    /**
     * month is 1-based and is turned into Calendar's 0-based month. DAY_OF_MONTH is set to 1 first
     * so that a lenient calendar cannot roll over: if today is the 31st, February 31 would turn
     * into March and give March's length. For month 2 of a non-leap year the result is "1" to
     * "28".
     */
    private fun listDaysInMonth(year: Int, month: Int): List<String> {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
        }
        val minValue = calendar.getActualMinimum(Calendar.DAY_OF_MONTH) // 当月の日付最小値取得
        val maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) // 当月の日付最大値取得

        return (minValue..maxValue).map { n -> n.toString() }
    }

    private fun buildMonthNames(): List<String> {
        // clear() resets every field, so only MONTH changes inside the loop. Calendar months run
        // from 0 to 11, so list index 0 is the first month.
        val calendar = Calendar.getInstance().apply { clear() }
        val minValue = calendar.getActualMinimum(Calendar.MONTH) // 月最小値取得
        val maxValue = calendar.getActualMaximum(Calendar.MONTH) // 月最大値取得

        return (minValue..maxValue).map { month ->
            calendar[Calendar.MONTH] = month
            // The month text follows the format resource and the default locale, so its labels can
            // change with the device language.
            val monthFormat = SimpleDateFormat(context.getString(R.string.month_format), Locale.getDefault())
            monthFormat.format(calendar.time) // カレンダーからフォーマットされた月表記の書式を生成
        }
    }

    // 年の最小値から現在の年までのリストを生成
    private fun buildYearNames(): List<String> {
        val calendar = Calendar.getInstance()
        val minValue = calendar.getActualMinimum(Calendar.YEAR)
        // The upper bound is the current year, so no future year is offered.
        val maxValue = calendar[Calendar.YEAR]

        return (minValue..maxValue).map { n -> n.toString() } // リスト化
    }

    // 指定の年月の日付リストを日のスピナーにセット
    private fun updateDayNames(year: Int, month: Int) {
        daySpinner.setStringList(listDaysInMonth(year, month))
    }

    // 年月日の各スピナーのセットアップ
    private fun setupSpinners() {
        // ----------------------------------
        // 年と月のスピナーにはリスナーをセットしておく
        // ----------------------------------

        // -----------
        // year
        // -----------
        yearSpinner.setStringList(buildYearNames())
        // The list starts at year 1, so index + 1 is the chosen year, paired with the 1-based
        // month that is currently selected.
        yearSpinner.setOnSpinnerItemClickListener { _, index: Int ->
            updateDayNames(index + 1, monthSpinner.selectedPosition + 1)
        }

        // -----------
        // month
        // -----------
        monthSpinner.setStringList(buildMonthNames())
        monthSpinner.setOnSpinnerItemClickListener { _, index: Int ->
            updateDayNames(yearSpinner.selectedPosition + 1, index + 1)
        }

        // -----------
        // 現在の日付からBUILDER_YEARS年前の日付で初期表示
        // -----------
        val calendar = Calendar.getInstance()
        setDate(
                year = calendar.get(Calendar.YEAR) - BUILDER_YEARS,
                month = calendar.get(Calendar.MONTH) + 1,
                day = calendar.get(Calendar.DATE)
        )
        updateDayNames(
                year = yearSpinner.selectedPosition + 1,
                month = monthSpinner.selectedPosition + 1
        )
    }

    // 日にちのセット
    private fun setDay(day: Int) {
        daySpinner.selectedPosition = day - 1
    }

    // 月のセット
    private fun setMonth(month: Int) {
        monthSpinner.selectedPosition = month - 1
    }

    // 年のセット
    private fun setYear(year: Int) {
        // year - 1 is a valid position only because the year list starts at 1.
        yearSpinner.selectedPosition = year - 1
    }

    // 渡された年月日へ各スピナーをセット
    fun setDate(year: Int, month: Int, day: Int) {
        // The order matters. Year and month are set first, the day list is rebuilt for that month,
        // and the day is chosen last, so it picks from the new list.
        setYear(year)
        setMonth(month)
        updateDayNames(year, month)
        setDay(day)
    }

    /**
     * Each getter returns a 1-based value as a string with no zero padding; position 0 gives "1".
     */
    val day: String
        get() = (daySpinner.selectedPosition + 1).toString()

    val month: String
        get() = (monthSpinner.selectedPosition + 1).toString()

    val year: String
        get() = (yearSpinner.selectedPosition + 1).toString()


    // ----------------------------------------
    // 保存データの復帰処理
    // ----------------------------------------

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            // The superclass state was stored under the simple name of Parcelable, that is the key
            // "Parcelable". A state that is not a Bundle is ignored, including the superclass
            // part.
            super.onRestoreInstanceState(state.getParcelable(Parcelable::class.java.simpleName))
            setDate(
                    year = state.getInt("YEAR"),
                    month = state.getInt("MONTH"),
                    day = state.getInt("DAY")
            )
        }
    }

    // 状態の保存
    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        // Wraps the superclass state together with the three 1-based values, so that restoring can
        // apply them again through setDate.
        return Bundle().apply {
            putParcelable(Parcelable::class.java.simpleName, parcelable)
            putInt("YEAR", yearSpinner.selectedPosition + 1)
            putInt("MONTH", monthSpinner.selectedPosition + 1)
            putInt("DAY", daySpinner.selectedPosition + 1)
        }
    }
}
