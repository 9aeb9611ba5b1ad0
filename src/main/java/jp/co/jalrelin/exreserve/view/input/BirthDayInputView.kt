package jp.co.jalrelin.exreserve.view.input

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date
import jp.co.jalrelin.exreserve.view.BirthDaySpinnerView

/**
 * 生年月日入力フォーム: the year, month and day spinners of BirthDaySpinnerView, read as numbers
 * (month and day 1-based).
 */
class BirthDayInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val spinnerView = BirthDaySpinnerView(context, null)

    init {
        addView(spinnerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val year: Int
        get() = spinnerView.year.toInt()

    val month: Int
        get() = spinnerView.month.toInt()

    val day: Int
        get() = spinnerView.day.toInt()

    /**
     * The selected day at midnight.
     */
    val date: Date?
        get() = Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day)
        }.time

    /**
     * Values that are not numbers leave the spinners as they are.
     */
    fun setBirthDay(year: String?, month: String?, day: String?) {
        val y = year?.toIntOrNull() ?: return
        val m = month?.toIntOrNull() ?: return
        val d = day?.toIntOrNull() ?: return
        spinnerView.setDate(y, m, d)
    }
}
