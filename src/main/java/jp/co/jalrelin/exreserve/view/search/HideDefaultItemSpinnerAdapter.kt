/*
 * A spinner ArrayAdapter that hides some drop-down rows. It hides the row whose value was chosen
 * through selectValue, and also position 0 when hideFirstItem is set. In the closed spinner, that
 * first row is drawn in hint colour. Hidden rows are set to GONE with zero height, and visible
 * rows get a fixed height from a dimension.
 */
package jp.co.jalrelin.exreserve.view.search

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R

class HideDefaultItemSpinnerAdapter(
    context: Context,
    @LayoutRes resource: Int,
    private var items: List<String>,
    private val hideFirstItem: Boolean = false
) : ArrayAdapter<String>(context, resource, items) {

    /**
     * -1 hides no row. indexOf also returns -1 for a value not in items, so an unknown value hides
     * nothing.
     */
    private var selectedPosition = -1

    fun selectValue(value: String) {
        // Only the first match counts: items ["A","B","A"] with selectValue("A") hides position 0
        // only.
        selectedPosition = items.indexOf(value)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row layout's root must be a TextView, or this cast throws.
        val v = super.getDropDownView(position, convertView, parent) as TextView

        // The currently selected value is not offered again in the drop-down list.
        if (position == selectedPosition) {
            // Both branches set visibility and both heights because recycled convertViews may
            // arrive in the other state.
            v.visibility = View.GONE
            v.height = 0
            v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            v.visibility = View.VISIBLE
            val d = context.resources.getDimension(R.dimen.train_search_item_height).toInt()
            v.height = d
            v.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Runs after the selection check, so position 0 stays hidden even when it is not the
        // selected row.
        if (hideFirstItem && position == 0) {
            v.visibility = View.GONE
            v.height = 0
            v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return v
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)

        if (v is TextView) {
            if (hideFirstItem && position == 0) {
                // A fresh TextView's default hint colours give the placeholder look; all other
                // rows are black.
                v.setTextColor(TextView(context).hintTextColors)
            } else {
                v.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }

        return v
    }
}
