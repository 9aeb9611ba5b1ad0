package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.view.adapter.SeparatedSpinnerAdapter

/**
 * Spinner whose choices open as a dialog (the train number input and the car of the seat map).
 * Like SpinnerView, it calls the item-click listener only when the chosen position differs from
 * the stored one.
 */
class InputDialogSpinnerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet),
    AdapterView.OnItemSelectedListener {

    val spinner: Spinner = Spinner(context, null, android.R.attr.spinnerStyle, Spinner.MODE_DIALOG)

    private var onItemClickListener: ((view: InputDialogSpinnerView, position: Int) -> Unit)? = null

    /**
     * The setter also moves the spinner. The resulting onItemSelected then finds the position
     * unchanged and does not call the listener.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            spinner.setSelection(field)
        }

    var adapter: SpinnerAdapter?
        get() = spinner.adapter
        set(value) {
            spinner.adapter = value
            spinner.invalidate()
        }

    init {
        addView(spinner, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        spinner.onItemSelectedListener = this
        // Only selectedPosition is restored, as in SpinnerView.
        spinner.isSaveEnabled = false
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position != selectedPosition) {
            selectedPosition = position
            onItemClickListener?.invoke(this, position)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }

    /**
     * The items up to position are set apart from the rest (recently used stations first), as in
     * SeparatedSpinnerView.
     */
    fun setItems(items: List<String>, position: Int) {
        adapter = SeparatedSpinnerAdapter(context, R.layout.spinner_item, items.toMutableList(), position)
        spinner.setSelection(selectedPosition)
    }

    /**
     * Clamps the selection to the last index, as SpinnerView.setStringList does.
     */
    fun setStringList(items: List<String>) {
        adapter = ArrayAdapter(context, R.layout.spinner_item, items).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item)
        }
        if (items.size <= selectedPosition) {
            selectedPosition = items.size - 1
        }
        spinner.setSelection(selectedPosition)
    }

    fun setOnSpinnerItemClickListener(onSpinnerItemClickListener: (view: InputDialogSpinnerView, position: Int) -> Unit) {
        this.onItemClickListener = onSpinnerItemClickListener
    }
}
