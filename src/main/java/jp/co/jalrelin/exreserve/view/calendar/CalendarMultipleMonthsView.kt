/*
 * Pages through the months covered by a date list, with one CalendarOneMonthView per month from
 * the first item's month to the last item's month. It also shows a header for the chosen date and
 * previous/next buttons. setDateItems stores the list and selection, refreshes the adapter and
 * jumps to the selected month. Pages report taps back through onDateSelected, which records
 * selectedDateItem and moves the highlight on every page the pager currently holds.
 */
package jp.co.jalrelin.exreserve.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Calendar
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewCalendarMultipleMonthsBinding
import jp.co.jalrelin.exreserve.model.form.DateItem
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.util.DateUtil

class CalendarMultipleMonthsView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
  CalendarOneMonthView.OnDateChangeListener {

  private val binding = ViewCalendarMultipleMonthsBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * The current choice, changed by setDateItems and by taps on any page; each new page opens with
   * this day highlighted.
   */
  var selectedDateItem: DateItem? = null

  var dateItemList: DateItemList = DateItemList(emptyList())

  companion object {}

  init {
    binding.monthPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageScrollStateChanged(state: Int) {
      }

      override fun onPageSelected(position: Int) {
        updateNavigationButtons(position)
      }
    })

    binding.toNextMonth.setOnClickListener {
      binding.monthPager.currentItem++
    }

    binding.toPreviousMonth.setOnClickListener {
      binding.monthPager.currentItem--
    }

    binding.monthPager.adapter = CalendarMonthPagerAdapter()
  }

  private inner class CalendarMonthPagerAdapter : PagerAdapter() {
    /**
     * The page count is the last item's month index plus one. An empty list gives 0 pages, as does
     * a last item that falls in an earlier month than the first.
     */
    override fun getCount() = dateItemList.value.lastOrNull().let {
      monthIndexOf(it)?.plus(1) ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * Detaching the listener stops a discarded page from reporting taps.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
      (item as? CalendarOneMonthView)?.apply {
        listener = null
      }
      container.removeView(item as? View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      // Works on a copy so that adding months leaves the first item's calendar as it was. The
      // exception can only come from an empty list, where getCount is already 0.
      val calendar = dateItemList.value.firstOrNull()?.toCalendar()?.clone() as Calendar?
              ?: throw IllegalStateException()
      calendar.add(Calendar.MONTH, position)

      // Keeps the items in this page's month. For example, position 2 with the first item in
      // zero-based month 10 of year Y gives month 0 of year Y+1, because Calendar.add rolls the
      // year over.
      val items = dateItemList.value.filter {
        it.toCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                it.toCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
      }

      val view = CalendarOneMonthView(container.context)
      view.bind(items, selectedDateItem)
      view.listener = this@CalendarMultipleMonthsView
      container.addView(view)
      return view
    }
  }

  // Number of months from the first listed date to the given one; null if it lies before.
  private fun monthIndexOf(item: DateItem?): Int? {
    return dateItemList.value.firstOrNull()?.let { firstItem ->
      if (item == null) {
        return@let null
      }

      // Counts months as month plus 12 times year so that year boundaries work. A first item in
      // month 11 of year Y and an item in month 1 of year Y+1 give (1 + 12Y + 12) - (11 + 12Y) =
      // 2.
      val index = item.toCalendar()[Calendar.MONTH] + item.toCalendar()[Calendar.YEAR] * 12 -
              (firstItem.toCalendar()[Calendar.MONTH] + firstItem.toCalendar()[Calendar.YEAR] * 12)

      if (index >= 0) {
        index
      } else {
        null
      }
    }
  }

  private fun updateHeader(item: DateItem) {
    binding.currentYear.text = DateUtil.formatCalendar(
            context.getString(R.string.format_with_year), item.toCalendar()
    )
    binding.currentMonthAndDay.text = DateUtil.formatCalendar(
            context.getString(R.string.format_with_date_and_day_of_week), item.toCalendar()
    )
    binding.monthPager.children.forEach { view ->
      (view as? CalendarOneMonthView)?.updateSelection(item)
    }
  }

  private fun updateNavigationButtons(position: Int) {
    // Next is enabled only before the last page. With no adapter the bound is 0, and with 0 pages
    // it is -1, so the button stays disabled.
    binding.toNextMonth.isEnabled = position < (binding.monthPager.adapter?.let { it.count - 1 } ?: 0)
    binding.toPreviousMonth.isEnabled = position > 0
  }

  fun setDateItems(dateItemList: DateItemList, item: DateItem?) {
    this.dateItemList = dateItemList
    this.selectedDateItem = item
    item?.run {
      updateHeader(item)
    }
    // Refreshes the page count before moving the pager, because ViewPager clamps currentItem to
    // the count it knows.
    binding.monthPager.adapter?.notifyDataSetChanged()

    // The pager does not jump when there is no selection or the selection lies before the first
    // month. The buttons are set here as well because onPageSelected does not fire when the page
    // stays the same.
    this.monthIndexOf(item)?.let { index ->
      binding.monthPager.currentItem = index
      updateNavigationButtons(index)
    }
  }

  override fun onDateSelected(selectedDay: DateItem) {
    selectedDateItem = selectedDay
    updateHeader(selectedDay)
  }
}
