/*
 * Lays out one month as a fixed 6-by-7 grid of day cells, with week rows and Sunday-first weekday
 * columns, and takes its month from the first item passed to bind. bind sets the title, then walks
 * each day of that month, binding its cell and a click handler that reports the cell's item to
 * listener. The highlight lives in the cells' isSelected state, which bind sets and
 * updateSelection moves. Dates outside the month map to no cell and are ignored.
 */
package jp.co.jalrelin.exreserve.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import java.util.Calendar
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewCalendarOneMonthBinding
import jp.co.jalrelin.exreserve.model.form.DateItem
import jp.co.jalrelin.exreserve.util.DateUtil

class CalendarOneMonthView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

  interface OnDateChangeListener {
    fun onDateSelected(selectedDay: DateItem)
  }

  private val binding = ViewCalendarOneMonthBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Indexed as [week row][weekday column]. Six rows cover the longest case: a 31-day month
   * starting on a Saturday puts its last day in row 5.
   */
  private val dayViews: Array<Array<CalendarOneDayView?>> = Array(6) { Array(7) { null } }

  /**
   * Every method reads the month from the first entry, so an empty list leaves the grid unbound.
   */
  private var dateItems: List<DateItem> = emptyList()

  init {
    createDayViews()
  }

  var listener: OnDateChangeListener? = null

  // Grid cell for the given date (week row, weekday column), or null if it is outside this month.
  private fun findDayView(calendar: Calendar?): CalendarOneDayView? {
    if (calendar == null) { return null }

    val firstItemCalendar = dateItems.firstOrNull()?.toCalendar()
    if (!isSameMonth(firstItemCalendar, calendar)) { return null }

    // Sunday-first weeks with a one-day minimum make row 0 the week holding day 1 and column 0
    // Sunday. If day 1 is a Saturday it sits at [0][6] and day 2 at [1][0]. These settings change
    // the calendar that was passed in.
    calendar.firstDayOfWeek = Calendar.SUNDAY
    calendar.minimalDaysInFirstWeek = 1

    val i = calendar[Calendar.WEEK_OF_MONTH] - 1
    val j = calendar[Calendar.DAY_OF_WEEK] - 1
    return dayViews[i][j]
  }

  private fun createDayViews() {
    val inflater = LayoutInflater.from(context)
    // Cells are added to daysGrid in row-major order, matching the dayViews indices.
    for (i in 0 until 6) {
      for (j in 0 until 7) {
        val dayView = inflater.inflate(R.layout.view_calendar_one_day, binding.daysGrid, false) as CalendarOneDayView
        binding.daysGrid.addView(dayView)
        dayViews[i][j] = dayView
      }
    }
  }

  private fun notifyDaySelected(view: CalendarOneDayView) {
    (view.dateItem)?.let {
      listener?.onDateSelected(it)
    }
  }

  private fun isSameDay(c1: Calendar?, c2: Calendar?): Boolean {
    if (c1 == null) return false else {
      if (c2 == null) return false
    }
    return isSameMonth(c1, c2) && (c1[Calendar.DAY_OF_MONTH] == c2[Calendar.DAY_OF_MONTH])
  }

  private fun isSameMonth(c1: Calendar?, c2: Calendar?): Boolean {
    if (c1 == null) return false else {
      if (c2 == null) return false
    }
    return c1[Calendar.YEAR] == c2[Calendar.YEAR] && c1[Calendar.MONTH] == c2[Calendar.MONTH]
  }

  private fun updateMonthTitle() {
    val firstItemCalendar = dateItems.firstOrNull()?.toCalendar()
    firstItemCalendar?.let {
      binding.yearAndMonth.text = DateUtil.formatCalendar(
              context.getString(R.string.format_with_year_and_month), it
      )
    }
  }

  private fun setUpCalendarDayViews(selectedDay: DateItem?) {
    val firstItemCalendar = dateItems.firstOrNull()?.toCalendar()

    firstItemCalendar?.run {
      val calendarDay = Calendar.getInstance()
      // Clearing first zeroes the time fields, so the calendar holds only the date being walked.
      calendarDay.clear()
      calendarDay.set(Calendar.YEAR, this[Calendar.YEAR])
      calendarDay.set(Calendar.MONTH, this[Calendar.MONTH])
      calendarDay.set(Calendar.DAY_OF_MONTH, 1)

      // Advances one day at a time until the month rolls over. Every day of the month gets bound,
      // with a null item where the list has none.
      while (calendarDay[Calendar.MONTH] == this[Calendar.MONTH]) {
        findDayView(calendarDay)?.run {
          val item = dateItems.firstOrNull { isSameDay(it.toCalendar(), calendarDay) }
          bind(calendarDay[Calendar.DAY_OF_MONTH], item)
          setOnClickListener { notifyDaySelected(this) }
        }
        calendarDay.add(Calendar.DAY_OF_MONTH, 1)
      }

      // A selection in another month finds no cell, so nothing is highlighted.
      findDayView(selectedDay?.toCalendar())?.isSelected = true
    }
  }

  fun bind(dateItemList: List<DateItem>, item: DateItem?) {
    // The list must be stored first, because the title and the cells both read its first item.
    this.dateItems = dateItemList
    updateMonthTitle()
    setUpCalendarDayViews(item)
  }

  fun updateSelection(newSelected: DateItem) {
    // Clears every highlighted cell first, so at most one cell stays selected afterwards.
    dayViews.forEach { line ->
      line.forEach { view ->
        if (view?.isSelected == true) {
          view.isSelected = false
        }
      }
    }

    findDayView(newSelected.toCalendar())?.isSelected = true
  }

  companion object
}
