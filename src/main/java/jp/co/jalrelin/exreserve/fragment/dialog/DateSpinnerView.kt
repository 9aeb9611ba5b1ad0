/*
 * Shows a date as formatted text in a button and, when tapped, opens a DatePickerDialog limited by
 * optional minimum and maximum dates. The date is held in year, month and day with month as 1-12,
 * converted to and from the 0-11 months used by Calendar and DatePicker at each boundary. setDate
 * and the picker's onDateSet both refresh the text through updateDateText, but only a picker
 * choice notifies the OnDateSpinnerListener.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewDateSpinnerBinding

/**
 * 日付選択のためのダイアログを呼び出すUIクラス。
 */
class DateSpinnerView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener,
    DatePickerDialog.OnDateSetListener {

    interface OnDateSpinnerListener {
        fun onDateChanged(view: View, year: Int, month: Int, day: Int)
    }

    companion object {
    }

    private var datePickerDialog: DatePickerDialog? = null
    private var onDateSpinnerListener: OnDateSpinnerListener? = null

    /**
     * String resource holding the SimpleDateFormat pattern; a new value takes effect at the next
     * updateDateText call.
     */
    internal var dateFormat: Int = R.string.information_date_format

    private val binding: ViewDateSpinnerBinding

    private val dateSpinnerButton: TextView
    private val titleView: TextView

    /**
     * 月（1-12）
     */
    internal var month: Int = 0

    /**
     * 年
     */
    internal var year: Int = 0

    /**
     * 日付
     */
    internal var day: Int = 0

    /**
     *　日付選択可能な最大値
     */
    internal var maxDate: Long = 0

    /**
     *　日付選択可能な最小値
     */
    internal var minDate: Long = 0

    init {
        // Inflated without attaching and then added with addView, which makes the layout root a
        // child of this LinearLayout.
        binding = ViewDateSpinnerBinding
            .inflate(LayoutInflater.from(context), this, false)

        addView(binding.root)

        dateSpinnerButton = binding.dateSpinnerButton
        dateSpinnerButton.setOnClickListener(this)
        titleView = binding.dateSpinnerTitle

        Calendar.getInstance().let {
            year = it.get(Calendar.YEAR)
            // Calendar months run 0-11, so January, reported as 0, is stored as 1.
            month = it.get(Calendar.MONTH) + 1
            day = it.get(Calendar.DAY_OF_MONTH)
            updateDateText()
        }
    }

    private fun updateDateText() {
        val calendar = Calendar.getInstance()
        // Converts back to 0-11; a stored month of 3 becomes 2, which Calendar reads as March.
        calendar.set(year, month - 1, day)
        // Locale.ENGLISH fixes month and weekday names to English regardless of the device locale.
        val sdf = SimpleDateFormat(
            context.getString(dateFormat),
            Locale.ENGLISH
        )
        dateSpinnerButton.text = sdf.format(calendar.time)
    }

    /**
     * 日付を指定する。
     *
     * @param year Int 年
     * @param month Int 月（1-12)
     * @param day Int 日
     */
    fun setDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        updateDateText()
    }

    override fun onClick(v: View) {
        // A second tap while the picker is open is ignored, so only one dialog shows at a time.
        if (datePickerDialog?.isShowing == true) return
        val dialog = DatePickerDialog(context, this, year, month - 1, day)
        this.datePickerDialog = dialog

        // Zero means no limit; any other value is passed to DatePicker as epoch milliseconds, and
        // the same holds for minDate below.
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }

        if (minDate != 0L) {
            dialog.datePicker.minDate = minDate
        }

        dialog.show()
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        this.year = year
        // The picker reports months 0-11; choosing December gives 11, stored as 12.
        this.month = month + 1
        this.day = day
        updateDateText()
        onDateSpinnerListener?.onDateChanged(
            this, this.year, this.month, this.day
        )
    }

    /**
     * 日付が選ばれたとき呼ばれるリスナ
     */
    fun setOnDateSpinnerListener(onDateSpinnerListener: OnDateSpinnerListener) {
        this.onDateSpinnerListener = onDateSpinnerListener
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
