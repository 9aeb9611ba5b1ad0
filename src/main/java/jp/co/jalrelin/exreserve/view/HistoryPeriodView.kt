/*
 * Pairs a "from" DateSpinnerView with a "to" DateSpinnerView to choose a history period. Both
 * spinners share one lower and one upper bound, set by setPeriod. When either spinner changes, the
 * whole period is reported, taking the changed spinner's new date and the other spinner's current
 * date. Months are 1-based in this class's methods and are converted to and from Calendar's
 * 0-based months.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewHistoryPeriodBinding
import jp.co.jalrelin.exreserve.fragment.dialog.DateSpinnerView

class HistoryPeriodView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr),
    DateSpinnerView.OnDateSpinnerListener {

    /**
     * Two-argument constructor for layout inflation; it passes 0 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface OnSelectPeriodListener {
        /**
         * 選択期間リスナー
         */
        fun onPeriodSelected(fromYear: Int, fromMonth: Int, fromDay: Int, toYear: Int, toMonth: Int, toDay: Int)
    }

    /**
     * Assigned in init from the inflated binding, as is dateToSpinner.
     */
    private val dateFromSpinner: DateSpinnerView

    private val dateToSpinner: DateSpinnerView

    /** 選択期間リスナー */
    private var periodListener: OnSelectPeriodListener? = null

    /**
     * Min dates
     * @param year year
     * @param month month
     * @param day day
     */
    private fun setMinDates(year: Int, month: Int, day: Int) {
        // Sets the lower bound to the start of the given day in the default time zone; for
        // example, (2024, 4, 1) becomes April 1 at 00:00:00.000. Both spinners get the same value.
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND))
        dateFromSpinner.minDate = calendar.timeInMillis
        dateToSpinner.minDate = calendar.timeInMillis
    }

    /**
     * Max dates
     * @param year year
     * @param month month
     * @param day day
     */
    private fun setMaxDates(year: Int, month: Int, day: Int) {
        // Sets the upper bound to the end of the given day, 23:59:59.999, using each field's
        // maximum. Both spinners get the same value.
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND))
        dateFromSpinner.maxDate = calendar.timeInMillis
        dateToSpinner.maxDate = calendar.timeInMillis
    }

    override fun onDateChanged(view: View, year: Int, month: Int, day: Int) {
        // With no listener set, date changes are ignored.
        if (periodListener != null) {
            // The source spinner is found by view id. Its new values fill its half of the period,
            // and the other spinner's current year, month and day fill the rest; any other id
            // reports nothing.
            when (view.id) {
                R.id.date_from_spinner ->
                    periodListener?.onPeriodSelected(
                        year,
                        month,
                        day,
                        dateToSpinner.year,
                        dateToSpinner.month,
                        dateToSpinner.day,
                    )
                R.id.date_to_spinner ->
                    periodListener?.onPeriodSelected(
                        dateFromSpinner.year,
                        dateFromSpinner.month,
                        dateFromSpinner.day,
                        year,
                        month,
                        day,
                    )
            }
        }
    }

    /**
     * Only sets the selectable range, from the start of the from day to the end of the to day;
     * this method does not call setDate on either spinner.
     */
    fun setPeriod(fromYear: Int, fromMonth: Int, fromDay: Int, toYear: Int, toMonth: Int, toDay: Int) {
        val fromCal = Calendar.getInstance()
        fromCal.set(fromYear, fromMonth - 1, fromDay)
        val toCal = Calendar.getInstance()
        toCal.set(toYear, toMonth - 1, toDay)

        setMinDates(fromYear, fromMonth, fromDay)
        setMaxDates(toYear, toMonth, toDay)
    }

    /**
     * Sets from date
     * @param date date
     */
    fun setFromSpinnerDate(date: Date) {
        val from = Calendar.getInstance()
        from.time = date
        val year = from.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so January (0) is passed to setDate as 1.
        val month = from.get(Calendar.MONTH) + 1
        val day = from.get(Calendar.DAY_OF_MONTH)
        dateFromSpinner.setDate(year, month, day)
    }

    /**
     * Sets on select period listener
     * @param onSelectPeriodListener listener
     */
    fun setOnSelectPeriodListener(onSelectPeriodListener: OnSelectPeriodListener) {
        periodListener = onSelectPeriodListener
    }

    /**
     * Sets to spinner date
     * @param date date
     */
    fun setToSpinnerDate(date: Date) {
        val to = Calendar.getInstance()
        to.time = date
        val year = to.get(Calendar.YEAR)
        val month = to.get(Calendar.MONTH) + 1
        val day = to.get(Calendar.DAY_OF_MONTH)
        // Uses the same 1-based month conversion as setFromSpinnerDate.
        dateToSpinner.setDate(year, month, day)
    }

    /** バインディング */
    private val binding = ViewHistoryPeriodBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * init
     */
    init {
        // binding is declared above this init block, so it is already inflated here; if the
        // declaration moved below init, this line would read it before it is set.
        dateFromSpinner = binding.dateFromSpinner
        dateToSpinner = binding.dateToSpinner

        dateFromSpinner.setTitle(context.getString(R.string.history_from))
        // This view listens to both spinners, and onDateChanged tells them apart by view id.
        dateFromSpinner.setOnDateSpinnerListener(this)

        dateToSpinner.setTitle(context.getString(R.string.history_to))
        dateToSpinner.setOnDateSpinnerListener(this)
    }
}
