/*
 * Shows a fixed list of pre-orders in a RecyclerView, one row per order. onCreateViewHolder
 * inflates the row layout. onBindViewHolder fills the row through ViewHolder.bind and attaches a
 * click handler that passes the order number to the optional listener. The ViewHolder looks up its
 * views and the date format once, and each bind rewrites every field so recycled rows show no
 * leftover data.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderListFragment
import jp.co.jalrelin.exreserve.model.preorder.PreOrder
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoRangeItemView

class PreOrderListAdapter(
        private val preOrders: List<PreOrder>,
        private val listener: PreOrderListFragment.OnPreOrderListListener?
) : RecyclerView.Adapter<PreOrderListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return preOrders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_pre_oreder_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a position past the end of the list; such a position binds nothing.
        if (position < preOrders.size) {
            val preOrder = preOrders[position]
            holder.bind(preOrder)

            // Clicks on an order without an order number, or with no listener, do nothing. The
            // handler is replaced on each bind, so it refers to the current order.
            holder.itemView.setOnClickListener {
                preOrder.orderNumber?.let { listener?.onPreOrderSelected(it) }
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Read once per holder and reused for both the announce date and the departure date.
         */
        private val dateFormat = view.context.getString(R.string.date_format_with_week)
        private val announceDateView: TrainInfoItemView = view.findViewById(R.id.pre_order_list_announce_date)
        private val itemTypeTextView: TextView = view.findViewById(R.id.pre_order_list_item_type_text)
        private val iconView: ImageView = view.findViewById(R.id.pre_order_list_icon)
        private val infoDateView: TrainInfoItemView = view.findViewById(R.id.pre_order_info_date)
        private val stationView: TrainInfoRangeItemView = view.findViewById(R.id.pre_order_info_station)
        private val roundtripTextView: TextView = view.findViewById(R.id.pre_order_list_roundtrip_text)

        fun bind(preOrder: PreOrder) {
            val context = itemView.context
            // The announce date is cleared when issueDate is null.
            announceDateView.setInfoText(preOrder.issueDate?.let {
                DateUtil.formatDate(dateFormat, it)
            } ?: "")

            // With no pre-order type, the text is set to null and the label shows empty.
            itemTypeTextView.text = preOrder.preOrderType?.let { context.getString(it.titleRes) }

            // reserved (a round trip) chooses both the round-trip icon and whether the round-trip
            // label is shown.
            iconView.setImageDrawable(ContextCompat.getDrawable(context, if (preOrder.reserved) R.drawable.icon_general_round else R.drawable.icon_general_oneway))

            roundtripTextView.visibility = if (preOrder.reserved) View.VISIBLE else View.GONE

            // Unlike issueDate, departureDate is formatted without a null check.
            infoDateView.setInfoText(DateUtil.formatDate(dateFormat, preOrder.departureDate))

            // Station names come from each station's string resource id.
            val departureStationName = context.getString(preOrder.departureStation.nameResId)
            val arrivalStationName = context.getString(preOrder.arrivalStation.nameResId)
            stationView.setRangeText(departureStationName, arrivalStationName)
        }
    }

}
