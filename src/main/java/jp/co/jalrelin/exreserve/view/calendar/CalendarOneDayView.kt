/*
 * Draws one day cell: bind stores the item, shows the day number and enables the cell only for a
 * selectable item. The text color is recomputed whenever the data or the selected state changes.
 */
package jp.co.jalrelin.exreserve.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.form.DateItem

class CalendarOneDayView : ConstraintLayout {

  constructor(context: Context, attrs: AttributeSet?)
      : super(context, attrs)

  var dateItem: DateItem? = null

  /**
   * Recoloring here lets callers move the highlight just by toggling isSelected.
   */
  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    updateTextColor()
  }

  fun bind(day: Int, dateItem: DateItem?) {
    this.dateItem = dateItem
    visibility = View.VISIBLE
    // A null item still shows the day number, but the cell cannot be chosen.
    isEnabled = dateItem != null && dateItem.isSelectable

    val dayText = findViewById<TextView>(R.id.day_text)
    dayText.text = day.toString()
    updateTextColor()
  }

  private fun updateTextColor() {
    val dateItem = this.dateItem
    // The branches are checked in order. Selection beats everything, disabled beats today, and
    // today beats holiday and weekend colors. A holiday that falls on a Saturday therefore gets
    // the Sunday color.
    val resourceColor = when {
      this.isSelected -> {
        R.color.white
      }
      dateItem == null || !isEnabled -> {
        R.color.pastel_gray
      }
      dateItem.isToday -> {
        R.color.bleu_de_france
      }
      dateItem.isHoliday || dateItem.toCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY -> {
        R.color.rosso_corsa
      }
      dateItem.toCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY -> {
        R.color.hex_2558B8
      }
      else -> {
        R.color.black
      }
    }
    val color = context.getColor(resourceColor)
    findViewById<TextView>(R.id.day_text).setTextColor(color)
  }
}
