/*
 * Displays a titled, clickable row showing a formatted hour and minute next to a label picked from
 * a string array. Assigning hour, minute or arrivalPosition re-renders both texts through
 * updateDisplay, and a click anywhere on the row is forwarded to the single registered listener.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTimeSpinnerBinding

class TimeSpinnerView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    View.OnClickListener {

    private val binding: ViewTimeSpinnerBinding
    private var timeSpinnerText: TextView
    private var arrivalSpinnerText: TextView
    private var timeSpinnerTitle: TextView
    private var timeFormat = context.getString(R.string.search_time_format)

    private var touchListener: OnTimeSpinnerViewTouchListener? = null
    var hour: String? =  null
        set(value) {
            field = value
            updateDisplay()
        }
    var minute: String? = null
        set(value) {
            field = value
            updateDisplay()
        }
    var arrivalPosition: Int = 0
        set(value) {
            field = value
            updateDisplay()
        }

    private fun updateDisplay() {
        // Hour and minute are passed in that order to the format string loaded from resources.
        timeSpinnerText.text = String.format(timeFormat, hour, minute)
        // arrivalPosition must be a valid index into going_coming_array, or this lookup throws.
        arrivalSpinnerText.text = resources.getStringArray(R.array.going_coming_array)[arrivalPosition]
    }

    /**
     * The texts keep their layout values until one of the properties is first assigned, since
     * default values do not run the setters.
     */
    init {
        binding = ViewTimeSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
        timeSpinnerText = binding.timeSpinnerText
        arrivalSpinnerText = binding.arrivalSpinnerText
        timeSpinnerTitle = binding.timeSpinnerTitle

        var title: String? = null
        context.obtainStyledAttributes(attributeSet, R.styleable.TimeSpinnerView, 0, 0).apply {
            title = getString(0)
            timeSpinnerTitle.text = title
        }.recycle()

        binding.timeSpinnerLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        touchListener?.onTouched()
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnTimeSpinnerViewTouchListener(onTimeSpinnerViewTouchListener: OnTimeSpinnerViewTouchListener) {
        this.touchListener = onTimeSpinnerViewTouchListener
    }

    interface OnTimeSpinnerViewTouchListener {
        fun onTouched()
    }

}
