/*
 * A dialog fragment with two NumberPickers for choosing a card's expiration month and year.
 * onCreate builds both lists from the current calendar, each with a default entry at index 0, and
 * finds the starting positions by matching the strings passed to newInstance. onCreateDialog must
 * run after onCreate, because it reads those lists and positions to set up the pickers. Pressing
 * OK sends the chosen month and year strings to the listener, which must be set with
 * setOnCreditCardSelectedListener because it is not stored in the arguments.
 */
package jp.co.jalrelin.exreserve.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Locale
import jp.co.jalrelin.exreserve.R

class CreditCardSpinnerDialogFragment : DialogFragment() {

    /** 月ピッカー */
    private lateinit var monthPicker: NumberPicker

    /** 年ピッカー */
    private lateinit var yearPicker: NumberPicker

    /** 選択リスナー */
    private var selectionListener: ((String, String) -> Unit)? = null

    /** 年リスト */
    private lateinit var yearList: Array<String>

    /** 月リスト */
    private lateinit var monthList: Array<String>

    /** 年インデックス */
    private var yearIndex = 0

    /** 月インデックス */
    private var monthIndex = 0

    /** カレンダー */
    private lateinit var calendar: Calendar

    @ColorRes
    private var accentColor: Int = R.color.hex_0F6AA4

    /**
     * 月リスト作成
     */
    private fun buildMonthItems(): Array<String> {
        // Returns an empty list when the fragment has no context.
        val context = this.context ?: return emptyArray()
        val monthMinimum = calendar.getActualMinimum(Calendar.MONTH)
        val monthMaximum = calendar.getActualMaximum(Calendar.MONTH)
        val items = mutableListOf<String>()
        items.add(context.getString(R.string.credit_card_default_value))
        // Calendar.MONTH counts from 0, so adding 1 gives display values; with the Gregorian range
        // 0..11 this adds "01" through "12" after the default entry.
        for (month in monthMinimum..monthMaximum) {
            items.add(String.format(Locale.US, "%02d", month + 1))
        }
        return items.toTypedArray()
    }

    /**
     * 年リスト作成
     */
    private fun buildYearItems(): Array<String> {
        val context = this.context ?: return emptyArray()
        // Keeps the last two digits of the year: 2025 rem 100 gives 25, and the loop adds "25"
        // through "45", which is 21 entries after the default.
        val startYear = calendar.get(Calendar.YEAR).rem(100)
        val monthMaximum = 21
        val items = mutableListOf<String>()
        items.add(context.getString(R.string.credit_card_default_value))
        for (year in startYear until startYear.plus(monthMaximum)) {
            items.add(String.format(Locale.US, "%02d", year))
        }
        return items.toTypedArray()
    }

    /**
     * 呼び出し
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // reset calendar
        calendar = Calendar.getInstance(Locale.getDefault())
        // update available items
        yearList = buildYearItems()
        monthList = buildMonthItems()
        // handle arguments
        if (args != null) {
            val strYearIndex = args.getString(ARG_YEAR_INDEX)
            val strHourIndex = args.getString(ARG_MONTH_INDEX)
            // The argument is matched as a display string, not used as an index. If the year is
            // "27" and the list starts at 25, the index is 3 (default, 25, 26, 27). A missing
            // value becomes the text "null", matches nothing, and -1 is raised to 0, the default
            // entry.
            yearIndex = yearList.indexOf("$strYearIndex").coerceAtLeast(0)
            monthIndex = monthList.indexOf("$strHourIndex").coerceAtLeast(0)
        }
    }

    /**
     * ダイアログ作成
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.fragment_credit_card_spinner_dialog, null)
        monthPicker = view.findViewById(R.id.month_picker)
        yearPicker = view.findViewById(R.id.year_picker)
        monthPicker.minValue = 0
        monthPicker.maxValue = monthList.size - 1
        monthPicker.displayedValues = monthList
        monthPicker.value = monthIndex
        // Turning off wrapping keeps the default entry at the top of the wheel instead of next to
        // the last value.
        monthPicker.wrapSelectorWheel = false
        yearPicker.minValue = 0
        yearPicker.maxValue = yearList.size - 1
        yearPicker.displayedValues = yearList
        yearPicker.value = yearIndex
        yearPicker.wrapSelectorWheel = false

        // activity!! throws if the fragment is not attached to an activity at this point.
        return AlertDialog.Builder(activity!!, R.style.TimeSpinnerDialog)
            .setTitle(R.string.expiration_date)
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ -> notifySelection() }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .create()
    }

    companion object {
        /** 有効期限"月"引数 */
        private const val ARG_MONTH_INDEX = "arg_hour_index"

        /** 有効期限"年"引数 */
        private const val ARG_YEAR_INDEX = "arg_year_index"

        /**
         * インスタンス作成
         * @param month 初期選択の月
         * @param year 初期選択の年
         */
        fun newInstance(month: String, year: String): CreditCardSpinnerDialogFragment {
            // The month and year are stored as display strings, such as "03" and "27", which
            // onCreate later looks up in the lists.
            val fragment = CreditCardSpinnerDialogFragment()
            fragment.arguments = bundleOf(
                ARG_MONTH_INDEX to month,
                ARG_YEAR_INDEX to year
            )
            return fragment
        }
    }

    /**
     * 選択リスナーセット
     * @param onCreditCardSelectedListener 月と年の選択時に呼ばれるリスナー
     */
    fun setOnCreditCardSelectedListener(onCreditCardSelectedListener: (String, String) -> Unit) {
        selectionListener = onCreditCardSelectedListener
    }

    /**
     * 選択通知処理
     */
    private fun notifySelection() {
        // Reads the picker positions when OK is pressed, so the default entry's string is sent if
        // the user left a picker at the top.
        selectionListener?.invoke(
            monthList[monthPicker.value],
            yearList[yearPicker.value]
        )
    }
}
