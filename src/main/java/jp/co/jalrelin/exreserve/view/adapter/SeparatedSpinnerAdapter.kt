/*
 * Spinner adapter over a list of strings whose drop-down rows come from a custom layout with a
 * separator view. Only the row at the `selectedPosition` given to the constructor shows the
 * separator, and that position never changes after construction. The closed spinner view keeps the
 * default `ArrayAdapter` handling with `resource`.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import jp.co.jalrelin.exreserve.R

open class SeparatedSpinnerAdapter(
    context: Context,
    resource: Int,
    objects: MutableList<String>,
    private val selectedPosition: Int
) : ArrayAdapter<String>(context, resource, objects) {
    private fun bindDropDownView(
        layoutInflater: LayoutInflater,
        position: Int,
        reuseView: View?,
        parent: ViewGroup?
    ): View {
        // Reuses a recycled drop-down row when one is given and inflates a new one only otherwise.
        // Text and separator are both reset below, so a reused row carries nothing over.
        val dropDownView = reuseView ?: layoutInflater.inflate(
            R.layout.spinner_separated_dropdown_item, parent, false
        )

        dropDownView.findViewById<TextView>(R.id.separated_spinner_dropdown_text).text =
            getItem(position)

        // Other rows get `INVISIBLE` rather than `GONE`, so every row keeps the same height
        // whether or not its separator shows.
        dropDownView.findViewById<View>(R.id.separator).visibility =
            if (position != selectedPosition) View.INVISIBLE else View.VISIBLE
        return dropDownView
    }

    override fun getDropDownView(position: Int, reuseView: View?, parent: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(context)
        return bindDropDownView(layoutInflater, position, reuseView, parent)
    }

}
