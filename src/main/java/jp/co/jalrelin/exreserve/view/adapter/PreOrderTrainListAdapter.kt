/*
 * Lists candidate trains for a pre-order as radio-style rows in a RecyclerView. Each bind fills a
 * row from one TrainListResult: the first departure and last arrival times, the first train name,
 * an optional type label, any transit trains as stacked TransitItemView rows, and a discount
 * badge. Selection lives in selectedPosition, where -1 means none. A click only reports the row
 * position to the listener, so the caller must set selectedPosition and have the adapter rebind
 * for the highlight to move.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.TransitTrainList
import jp.co.jalrelin.exreserve.view.reservation.TransitItemView

class PreOrderTrainListAdapter(
        private val trainListResults: List<TrainListResult>,
        private val listener: OnClickPreOrderTrainListListener?
) : RecyclerView.Adapter<PreOrderTrainListAdapter.ItemViewHolder>() {
    interface OnClickPreOrderTrainListListener {
        fun onTrainClicked(id: Int)
    }

    /**
     * The adapter never changes this itself; hasSelection reads it, and onBindViewHolder compares
     * each row position against it.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = trainListResults.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_preorder_traint_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (position < trainListResults.size) {
            holder.bind(trainListResults[position])
            // Reports the bound row position, which the listener can use as an index into the same
            // list.
            holder.itemView.setOnClickListener {
                listener?.onTrainClicked(position)
            }
            // Applied on every bind, selected or not, so a recycled holder never keeps the
            // highlight of its previous row.
            holder.updateSelected(position == selectedPosition)
        }
    }

    fun hasSelection(): Boolean {
        return selectedPosition != -1
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The colours and radio drawables are resolved once per holder and swapped by
         * updateSelected.
         */
        private val selectedColor = ContextCompat.getColor(view.context, R.color.hex_0F6AA4_opacity_15)
        private val unselectedColor = ContextCompat.getColor(view.context, R.color.bg_white)

        private val normalRadioDrawable = ContextCompat.getDrawable(view.context, R.drawable.btn_radio_normal)
        private val checkedRadioDrawable = ContextCompat.getDrawable(view.context, R.drawable.btn_radio_checked)

        private val radioImage: ImageView = view.findViewById(R.id.pre_order_train_list_item_radio_image)
        private val backgroundLayout: LinearLayout = view.findViewById(R.id.pre_order_train_list_item_background)

        private val timeFromView: TextView = view.findViewById(R.id.pre_order_train_list_item_time_from)
        private val timeToView: TextView = view.findViewById(R.id.pre_order_train_list_item_time_to)
        private val trainNameView: TextView = view.findViewById(R.id.pre_order_train_list_item_name)
        private val labelView: TextView = view.findViewById(R.id.pre_order_train_list_item_label)
        private val discountableImage: ImageView = view.findViewById(R.id.pre_order_train_list_item_discountable)
        private val transitsContainer: LinearLayout = view.findViewById(R.id.pre_order_train_list_item_transits_container)


        private fun addTransits(transitTrainList: TransitTrainList) {
            // Clears any transit rows from a previous bind first, so a recycled holder does not
            // pile them up. Each train then gets a full-width, content-height row.
            transitsContainer.removeAllViewsInLayout()
            transitTrainList.getTrainList().forEach { train ->
                itemView.context.let {
                    val transitView = TransitItemView(it)
                    transitView.setTrainStationItem(train)

                    transitsContainer.addView(transitView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        }

        fun bind(preOrderListItem: TrainListResult) {
            timeFromView.text = preOrderListItem.getFirstDepartureTime()
            timeToView.text = preOrderListItem.getLastArrivalTime()
            trainNameView.text = preOrderListItem.getFirstTrainName()

            val label = preOrderListItem.getFirstTrainTypeAndEquipmentInfo().getDescription(itemView.context)
            // A null or empty description hides the label instead of leaving an empty gap.
            if (label.isNullOrEmpty()) {
                labelView.visibility = View.GONE
            } else {
                labelView.visibility = View.VISIBLE
                labelView.text = label
            }

            val transits = preOrderListItem.toTransitTrainList()
            // With no transit trains, the container is hidden and addTransits is skipped.
            if (transits.getTrainList().isEmpty()) {
                transitsContainer.visibility = View.GONE
            } else {
                transitsContainer.visibility = View.VISIBLE
                addTransits(transits)
            }

            // INVISIBLE rather than GONE keeps the badge's space in the layout whether or not the
            // train is discountable.
            discountableImage.visibility = if (!preOrderListItem.getDiscountable())
                View.INVISIBLE
            else
                View.VISIBLE
        }

        fun updateSelected(selected: Boolean) {
            radioImage.setImageDrawable(if (selected) checkedRadioDrawable else normalRadioDrawable)
            backgroundLayout.setBackgroundColor(if (selected) selectedColor else unselectedColor)
        }
    }

    companion object
}
