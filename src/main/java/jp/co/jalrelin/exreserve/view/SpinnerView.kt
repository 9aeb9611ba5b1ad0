/*
 * Wraps a titled Spinner in a layout whose look, entries and item layouts come from styled
 * attributes, and reports user picks to one registered callback. Entries given as a text array in
 * XML, or later through setStringList, become an ArrayAdapter built from the configured item and
 * drop-down layouts. Each selection the Spinner reports goes through onItemSelected into
 * selectPosition, which stores the index and calls the callback only when the index changed.
 * Touches on the Spinner hide the soft keyboard and fire the touch callback on the initial press.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSpinnerBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.view.adapter.RecentlyUsedStationSpinnerAdapter

import kotlin.math.max

open class SpinnerView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    AdapterView.OnItemSelectedListener {

    protected var titleTextView: TextView
    internal var spinner: Spinner
    private var inputLayout: LinearLayout
    private var minDropDownWidth = 0
    private val binding: ViewSpinnerBinding
    internal var spinnerLayoutId = R.layout.spinner_item
    private var dropDownLayoutId = R.layout.spinner_dropdown_item

    private var onViewTouchListener: (() -> Unit)? = null
    private var onItemClickListener: ((view: SpinnerView, position: Int) -> Unit)? = null

    /**
     * Index written through to the Spinner on every assignment; it starts at 0, so a user pick of
     * the first item before any other change does not reach the item callback.
     */
    internal var selectedPosition: Int = 0
        set(value) {
            field = value
            spinner.setSelection(field)
        }

    init {
        binding = ViewSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
        titleTextView = binding.spinnerViewTitle
        inputLayout = binding.spinnerViewLayout
        spinner = binding.spinnerViewSpinner
        spinner.onItemSelectedListener = this
        spinner.setOnTouchListener { _, event ->
            handleTouchDown(event)
        }
        var title: String? = null
        var charSequences: Array<CharSequence>? = null
        // The numeric arguments below are indices into the SpinnerView styleable; absent values
        // fall back to no title, zero minimum width and the default item layouts.
        var attrsArray = context.obtainStyledAttributes(attributeSet, R.styleable.SpinnerView, 0, 0)
        title = attrsArray.getString(5)
        minDropDownWidth = attrsArray.getDimensionPixelSize(3, 0)
        spinnerLayoutId = attrsArray.getResourceId(6, R.layout.spinner_item)
        dropDownLayoutId = attrsArray.getResourceId(2, R.layout.spinner_dropdown_item)
        charSequences = attrsArray.getTextArray(0)
        setTitle(title)
        // The Spinner neither saves nor restores its own selection, so after recreation the shown
        // item is whatever selectedPosition and setStringList apply.
        spinner.isSaveEnabled = false
        charSequences?.apply {
            // An empty array leaves the Spinner without an adapter.
            if (size.takeIf { it > 0 } != null) {
                setCharSequences(this)
            }
        }
        attrsArray.recycle()
        binding.spinnerViewLayout.apply {

            // Making the input area focusable on touch lets it receive focus, and at that point
            // the soft keyboard is hidden.
            isFocusableInTouchMode = true
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    this@SpinnerView.hideSoftwareKeyboard()
                }
            }
        }
        // Replaces the touch listener set above
        spinner.apply {
            setOnTouchListener { _, event ->
                this@SpinnerView.hideSoftwareKeyboard()
                handleTouchDown(event)
                // Returning true consumes move events, and only while the adapter is a
                // RecentlyUsedStationSpinnerAdapter; every other event still reaches the Spinner.
                adapter is RecentlyUsedStationSpinnerAdapter && event.actionMasked == MotionEvent.ACTION_MOVE
            }
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectPosition(position)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Keeps the drop-down at least as wide as this view, for example a 300px view with a 400px
        // minimum gets a 400px drop-down.
        spinner.dropDownWidth = max(width, minDropDownWidth)
    }

    private fun selectPosition(position: Int) {
        // Skips the callback when the reported index equals the stored one, so repeated reports of
        // the same item fire it only once.
        if (position != selectedPosition) {
            selectedPosition = position
            onItemClickListener?.invoke(this, position)
        }
    }

    fun setOnSpinnerViewTouchListener(onSpinnerViewTouchListener: () -> Unit) {
        this.onViewTouchListener = onSpinnerViewTouchListener
    }

    fun setTitle(title: String?) {
        if (title == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
        }
    }

    fun setAdapter(adapter: ArrayAdapter<out Any?>?) {
        spinner.adapter = adapter
        spinner.invalidate()
    }

    fun setStringList(items: List<String>) {
        val adapter = ArrayAdapter(context, spinnerLayoutId, items)
        adapter.setDropDownViewResource(dropDownLayoutId)
        setAdapter(adapter)
        // Clamps a stale selection to the last entry, so selectedPosition 5 with three items
        // becomes 2.
        if (items.size <= selectedPosition) {
            selectedPosition = items.size - 1
        }
        spinner.setSelection(selectedPosition)
    }

    fun setOnSpinnerItemClickListener(onSpinnerItemClickListener: (view: SpinnerView, position: Int) -> Unit) {
        this.onItemClickListener = onSpinnerItemClickListener
    }

    private fun handleTouchDown(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onViewTouchListener?.invoke()
        }
        // Returning false leaves the event unconsumed, so the Spinner still handles the touch
        // itself.
        return false
    }

    private fun setCharSequences(charSequences: Array<CharSequence>) {
        val list = ArrayList<String>(charSequences.size)
        for (charSequence in charSequences) {
            list.add(charSequence.toString())
        }
        setStringList(list)
    }

    fun setEnable(isEnable: Boolean) {
        // Both branches set the enabled flag, input background and title color together, so these
        // must stay in step when either branch changes.
        if (isEnable) {
            spinner.isEnabled = isEnable
            inputLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input)
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.gray))
        } else {
            spinner.isEnabled = isEnable
            inputLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input_disable)
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
        }
    }
}
