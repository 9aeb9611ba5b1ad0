/*
 * Drop-down adapter for recently used stations that turns a leading UNKNOWN station name into a
 * header row that cannot be selected. getDropDownView and isEnabled run the same test: position 0
 * holding the localized UNKNOWN name. When it matches, that row gets a header layout and is
 * disabled. Every other row gets a text item whose separator is visible only at separatorPosition.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

class RecentlyUsedStationSpinnerAdapter(
    context: Context, resource: Int, objects: List<String>, separatorPosition: Int
) : SeparatedSpinnerAdapter(context, resource, objects.toMutableList(), separatorPosition) {

    /**
     * Kept as a property because createDropDownItem needs it.
     */
    private val separatorPosition = separatorPosition

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The header test compares the item text with the localized name, so it matches only at
        // position 0 and only when that text equals the UNKNOWN station name.
        if (position == 0 && getItem(position) == StationCode.getName(context, StationCode.UNKNOWN)){
            return LayoutInflater.from(context)
                .inflate(R.layout.spinner_separated_dropdown_recently_used_station_header_item, parent, false)
        }

        return when (position) {
            else -> LayoutInflater.from(context).createDropDownItem(position, parent)
        }
    }

    override fun isEnabled(position: Int): Boolean {
        if (position == 0 && getItem(position) == StationCode.getName(context, StationCode.UNKNOWN)) {
            return false
        }
        return super.isEnabled(position)
    }

    /**
     * Returning false makes the list check isEnabled for each row, which lets the header be
     * disabled.
     */
    override fun areAllItemsEnabled() = false

    /**
     * A new view is inflated on every call. The separator is INVISIBLE rather than GONE, so every
     * item keeps the same height.
     */
    private fun LayoutInflater.createDropDownItem(position: Int, parent: ViewGroup): View {
        val view = inflate(R.layout.spinner_separated_dropdown_item, parent, false)
        view.findViewById<TextView>(R.id.separated_spinner_dropdown_text)
            .text = getItem(position)
        view.findViewById<View>(R.id.separator)
            .visibility = if (position == separatorPosition) View.VISIBLE else View.INVISIBLE
        return view
    }
}
