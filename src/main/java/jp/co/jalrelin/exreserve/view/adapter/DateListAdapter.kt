/*
 * Shows a list of strings in a spinner, with one layout for the closed spinner and another for the
 * drop-down rows.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import jp.co.jalrelin.exreserve.R

class DateListAdapter(context: Context, objects: List<String>) : ArrayAdapter<String>(context, R.layout.spinner_item, objects) {
    init {
        this.setDropDownViewResource(R.layout.spinner_dropdown_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is; otherwise the base adapter builds one, and the text is
        // then set directly.
        val view = convertView ?: super.getDropDownView(position, null, parent)
        if (view is TextView) {
            view.text = getItem(position)
        }
        return view
    }
}
