/*
 * Spinner adapter whose dropdown replaces the row at hiddenPosition with an empty View set to
 * GONE. Every other row is inflated from a separate dropdown layout and filled from getItem.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import jp.co.jalrelin.exreserve.R

class FirstHideSpinnerAdapter(
    context: Context,
    resource: Int,
    private val items: List<String>
) :
    ArrayAdapter<String>(context, resource, items) {
    /**
     * Index of the dropdown row to hide; it starts at 0, the first item.
     */
    private var hiddenPosition: Int = 0

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)

        return createDropDownView(inflater, position, convertView, parent)
    }

    private fun createDropDownView(
        inflater: LayoutInflater,
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return if (position == hiddenPosition) {
            // convertView is not reused on either branch, so a hidden placeholder passed back as
            // convertView never ends up showing an item.
            View(context).apply { visibility = View.GONE }
        } else {
            val view = inflater.inflate(R.layout.spinner_separated_dropdown_item, parent, false)
            val textView = view.findViewById<TextView>(R.id.separated_spinner_dropdown_text)
            textView?.text = getItem(position)

            view.apply {
                visibility = View.VISIBLE
            }
        }
    }
}
