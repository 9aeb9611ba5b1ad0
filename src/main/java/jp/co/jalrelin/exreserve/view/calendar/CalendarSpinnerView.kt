/*
 * Shows the chosen date as a spinner-style field; tapping it opens a dialog that hosts one reused
 * CalendarMultipleMonthsView. The dialog is built on attach and dropped on detach, so it exists
 * only while the view is attached. OK copies the calendar's choice into selectedDateItem and
 * notifies the item listener, while Cancel keeps the previous value. Each time the dialog opens,
 * the calendar is reset from the stored list and selection.
 */
package jp.co.jalrelin.exreserve.view.calendar

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewCalendarSpinnerBinding
import jp.co.jalrelin.exreserve.model.form.DateItem
import jp.co.jalrelin.exreserve.model.form.DateItemList

class CalendarSpinnerView : FrameLayout, View.OnClickListener {
  /**
   * Property initializers and init run before this body, so binding is already inflated when the
   * title is set from the styled attributes.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val arr=context.obtainStyledAttributes(attrs, R.styleable.SpinnerView,0,0)
    binding.spinnerViewTitle.text = arr.getString(5)
    arr.recycle()
  }

  private val binding = ViewCalendarSpinnerBinding.inflate(LayoutInflater.from(context), this, true)

  private val calendarView = CalendarMultipleMonthsView(context)

  private var dialog: Dialog? = null

  private var dateItemList: DateItemList = DateItemList(emptyList())

  private var onItemSelectedListener: ((DateItem) -> Unit)? = null

  private var onTouchListener: (() -> Unit)? = null

  /**
   * The setter keeps the label in sync, and null clears it.
   */
  var selectedDateItem: DateItem? = null
    set(value) {
      field = value
      binding.spinnerViewText.text = value?.formatLabel(context) ?: ""
    }

  init {
    binding.spinnerViewText.setOnClickListener(this)
    binding.spinnerViewLayout.setOnTouchListener { _, event ->
      return@setOnTouchListener dispatchTouch(event)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    dialog?.apply {
      if (isShowing) {
        dismiss()
      }
    }
    dialog = null
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (calendarView.parent as? ViewGroup)?.removeView(calendarView)
    dialog = createDialog()
  }

  fun setEnable(value: Boolean) {
    isEnabled = value
    // A disabled text view does not run its click listener, so the dialog cannot be opened.
    binding.spinnerViewText.isEnabled = value
    if (value) {
      binding.spinnerViewLayout.background = ContextCompat.getDrawable(
              context, R.drawable.bg_spinner_input
      )
      binding.spinnerViewTitle.setTextColor(ContextCompat.getColor(context,R.color.gray))
    } else {
      binding.spinnerViewLayout.background = ContextCompat.getDrawable(
              context, R.drawable.bg_spinner_input_disable
      )
      binding.spinnerViewTitle.setTextColor(ContextCompat.getColor(context,R.color.pastel_gray))
    }
  }

  override fun onClick(v: View) {
    showDialog()
  }

  fun setDateList(dateList: DateItemList) {
    dateItemList = dateList
    val dialog = this.dialog
    // While the dialog is open the list is only stored, so the calendar is not reset in the middle
    // of a choice. showDialog applies the list on the next open.
    if (dialog == null || !dialog.isShowing) {
      calendarView.setDateItems(dateList, selectedDateItem)
    }
  }

  fun setOnCalendarItemSelectedListener(listener: ((DateItem) -> Unit)?) {
    this.onItemSelectedListener = listener
  }

  fun setOnCalendarSpinnerViewTouchListener(listener: (() -> Unit)?) {
    this.onTouchListener = listener
  }

  private fun showDialog() {
    // Does nothing before attach, when no dialog exists.
    dialog?.let { dialog ->
      if (dialog.isShowing) {
        return
      }
      // Resets the calendar to the confirmed selection, which discards any taps made before a
      // Cancel.
      calendarView.setDateItems(dateItemList, selectedDateItem)
      dialog.show()
    }
  }

  private fun createDialog(): Dialog {
    return AlertDialog.Builder(context, R.style.AlertDialogCustomThemeThatButtonColorIsDarkCerulean)
      .setPositiveButton(R.string.ok) { dialog, which ->
        selectedDateItem = calendarView.selectedDateItem
        // selectedDateItem takes the calendar's value even when it is null, but the listener fires
        // only for a non-null choice.
        calendarView.selectedDateItem?.run {
          onItemSelectedListener?.invoke(this)
        }
      }
      .setNegativeButton(R.string.cancel, null)
      .setView(calendarView)
      .create()
  }

  private fun dispatchTouch(event: MotionEvent): Boolean {
    // Only ACTION_DOWN notifies the listener. Returning false leaves the event unconsumed, so the
    // layout's normal touch handling still runs.
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        onTouchListener?.run { this() }
      }
    }
    return false
  }
}
