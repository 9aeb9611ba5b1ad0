/*
 * Displays a read-only list of custom searches as radio-button rows and reports the tapped entry
 * to one optional listener. The first two rows are set apart from the rest: both get bold text,
 * and only the row at index 1 shows its divider. Each bind attaches a click handler that captures
 * that row's CustomSearch. The handler looks up the adapter's listener at click time, so
 * setOnItemClickListener can replace or clear the listener without a rebind.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.realm.model.CustomSearch

class CustomSearchListAdapter(customSearchList: List<CustomSearch>)
    : RecyclerView.Adapter<CustomSearchListAdapter.ViewHolder>() {

    private val customSearches = customSearchList
    private var clickListener: ((customSearch: CustomSearch) -> Unit)? = null

    class ViewHolder(customSearchItemView: View) : RecyclerView.ViewHolder(customSearchItemView) {
        private val mDividerView: View = customSearchItemView.findViewById(R.id.divider)
        val radioButton: RadioButton = customSearchItemView.findViewById(R.id.custom_search_item_name)

        fun bind(position: Int, customSearchName: String) {
            this.radioButton.text = customSearchName
            // Positions 0 and 1 are bold, and position 2 onward uses the default face; both cases
            // are set because holders are recycled between rows.
            this.radioButton.typeface = if (position < 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // Only index 1 shows its divider; setting GONE on every other row hides a divider left
            // visible by a recycled holder.
            this.mDividerView.visibility = if (position == 1) View.VISIBLE else View.GONE
        }
    }

    // OnCreate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView: View = LayoutInflater.from(parent.context).inflate(R.layout.list_custom_search_item, parent, false)
        return ViewHolder(mView)
    }

    // OnBind
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only binds positions below itemCount, so this check only guards against
        // reading past the end of the list.
        if (position < itemCount) {
            val customSearch = this@CustomSearchListAdapter.customSearches[position]
            holder.bind(position, customSearch.title)
            // Replaces any handler left from the holder's previous row, so a click always reports
            // the CustomSearch bound last.
            holder.radioButton.setOnClickListener {
                this@CustomSearchListAdapter.clickListener?.invoke(customSearch)
            }
        }
    }

    override fun getItemCount(): Int {
        return this@CustomSearchListAdapter.customSearches.size
    }

    fun setOnItemClickListener(onItemClickListener: ((customSearch: CustomSearch) -> Unit)?) {
        this.clickListener = onItemClickListener
    }
}
