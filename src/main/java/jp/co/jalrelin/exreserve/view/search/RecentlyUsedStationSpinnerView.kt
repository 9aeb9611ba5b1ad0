/*
 * Overrides populate to build a RecentlyUsedStationSpinnerAdapter instead of the base
 * SeparatedSpinnerAdapter. Then, as in the base, it redraws the spinner and reapplies
 * selectedPosition.
 */
package jp.co.jalrelin.exreserve.view.search

import android.content.Context
import android.util.AttributeSet
import jp.co.jalrelin.exreserve.view.adapter.RecentlyUsedStationSpinnerAdapter

class RecentlyUsedStationSpinnerView(context: Context, attrs: AttributeSet) : SeparatedSpinnerView(context, attrs) {

    override fun populate(items: List<String>, position: Int) {
        // Unlike the base class, the caller's list is passed as-is, not copied.
        val adapter = RecentlyUsedStationSpinnerAdapter(context, spinnerLayoutId, items, position)
        spinner.adapter = adapter
        spinner.invalidate()
        spinner.setSelection(selectedPosition)
    }
}
