/*
 * A SpinnerView whose populate replaces the adapter with a SeparatedSpinnerAdapter built from the
 * items and position. It then redraws the spinner and reapplies selectedPosition.
 */
package jp.co.jalrelin.exreserve.view.search

import android.content.Context
import android.util.AttributeSet
import jp.co.jalrelin.exreserve.view.SpinnerView
import jp.co.jalrelin.exreserve.view.adapter.SeparatedSpinnerAdapter

open class SeparatedSpinnerView(context: Context, attrs: AttributeSet) : SpinnerView(context, attrs) {

    open fun populate(items: List<String>, position: Int) {
        // toMutableList gives the adapter its own copy, so changes it makes to the list do not
        // reach the caller's list.
        val adapter = SeparatedSpinnerAdapter(context, spinnerLayoutId, items.toMutableList(), position)
        spinner.adapter = adapter
        spinner.invalidate()
        spinner.setSelection(selectedPosition)
    }
}
