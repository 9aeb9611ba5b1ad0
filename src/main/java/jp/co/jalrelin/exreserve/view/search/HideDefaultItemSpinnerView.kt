/*
 * A SpinnerView that fills its spinner with a HideDefaultItemSpinnerAdapter. It either hides the
 * currently chosen value from the drop-down or treats the first item as a hidden placeholder. Each
 * setter replaces the adapter and then reapplies selectedPosition. When the placeholder is chosen,
 * the title is hidden.
 */
package jp.co.jalrelin.exreserve.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import jp.co.jalrelin.exreserve.view.SpinnerView

class HideDefaultItemSpinnerView(context: Context, attrs: AttributeSet) : SpinnerView(context, attrs) {

    private var hideDefaultItem: Boolean = false

    fun setItemsWithValue(items: List<String>, value: String, selectValue: Boolean) {
        // hideFirstItem is left at false here, and hideDefaultItem is not changed, so the title
        // still follows an earlier setItemsHidingDefault call.
        val adapter = HideDefaultItemSpinnerAdapter(context, spinnerLayoutId, items)

        if (selectValue) {
            adapter.selectValue(value)
        }
        spinner.adapter = adapter
        spinner.setSelection(selectedPosition)
    }

    fun setItemsHidingDefault(items: List<String>, hideDefault: Boolean) {
        // Kept so that onItemSelected knows position 0 is the placeholder.
        hideDefaultItem = hideDefault
        val adapter = HideDefaultItemSpinnerAdapter(context, spinnerLayoutId, items, hideDefault)
        spinner.adapter = adapter
        spinner.setSelection(selectedPosition)
    }

    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
        super.onItemSelected(parent, selectedView, position, id)
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        titleTextView.visibility = if (hideDefaultItem && position == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }
}
