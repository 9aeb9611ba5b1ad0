/*
 * Lists ChangeHistory entries in a RecyclerView. Each row shows usedDate formatted with a pattern
 * from string resources and shows StringUtil.formatPrice applied to sequenceNumber. Clicking a row
 * hands the whole entry to an optional callback.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.history.ChangeHistory
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView

class UsageHistoryListAdapter(
    private val changeHistoryList: List<ChangeHistory>,
    private val onHistoryClick: ((ChangeHistory) -> Unit)?
) : RecyclerView.Adapter<UsageHistoryListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list leaves the holder unbound. The callback receives the item
        // captured at bind time, not a position, and a null callback makes clicks do nothing.
        if (position < changeHistoryList.size) {
            val itemData = changeHistoryList[position]
            holder.bind(itemData)
            holder.itemView.setOnClickListener { onHistoryClick?.invoke(itemData) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_usage_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return changeHistoryList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val useDateInfoView: TrainInfoItemView =
            view.findViewById(R.id.history_use_date_info)
        private val priceInfoView: TrainInfoItemView = view.findViewById(R.id.history_price_info)
        /**
         * Read once per holder. The formatter itself is rebuilt on each bind.
         */
        private val dateFormatPattern =
            view.context.getString(R.string.usage_history_date_format)

        fun bind(changeHistory: ChangeHistory) {
            // Locale.ENGLISH makes locale-dependent parts of the pattern, such as month or weekday
            // names, come out in English whatever the device locale is.
            val format = SimpleDateFormat(dateFormatPattern, Locale.ENGLISH)
            useDateInfoView.setInfoText(format.format(changeHistory.usedDate))
            // Passes sequenceNumber, not a price field, to formatPrice together with the row's
            // context.
            priceInfoView.setInfoText(
                StringUtil.formatPrice(
                    itemView.context,
                    changeHistory.sequenceNumber
                )
            )
        }
    }
}
