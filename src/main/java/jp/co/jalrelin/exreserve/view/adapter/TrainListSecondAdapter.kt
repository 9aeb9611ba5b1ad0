/*
 * Shows a fixed list of TrainListResult as selectable rows, each with a radio image and a
 * background tinted by whether its position equals selectedPosition. Binding builds a new detail
 * view from result.withoutFirst(): a delay item when hasSpecialTrain is true, otherwise a plain
 * info item. That view replaces whatever detailLayout held. Clicks only report the position to the
 * listener and never change selectedPosition here, so the caller must set it and rebind rows for
 * the highlight to move.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.view.item.TrainResultItem
import jp.co.jalrelin.exreserve.view.item.TrainResultTrainInfoDelayItem
import jp.co.jalrelin.exreserve.view.item.TrainResultTrainInfoItem

/**
 * baggageCheck is passed unchanged to every row's detail view. When listener is null, clicks do
 * nothing.
 */
class TrainListSecondAdapter(
    private val trainListResultList: List<TrainListResult>,
    private val baggageCheck: EquipmentType,
    private val listener: OnClickSecondTrainListListener?
) :
    RecyclerView.Adapter<TrainListSecondAdapter.ItemViewHolder>() {

    /** 現在選択行の位置（0~K） 未選択時は-1 */
    var selectedPosition: Int = -1

    /**
     * Receives the adapter position of the clicked row.
     */
    interface OnClickSecondTrainListListener {
        fun onItemClick(position: Int)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A position outside the list leaves the holder unbound.
        if (position < trainListResultList.size) {
            val trainListResult = trainListResultList[position]
            holder.bindResult(trainListResult, baggageCheck)
            // The lambda captures the position value at bind time, not the holder's current
            // position.
            holder.itemView.setOnClickListener { listener?.onItemClick(position) }
            // Set on every bind so a recycled holder drops the highlight of the row it showed
            // before.
            holder.setSelectedState(position == selectedPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_traint_second_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * いずれかがリストに選択されているかどうか判定する
     */
    fun hasSelection(): Boolean {
        // Relies on -1 as the only "no selection" value. Any other number, even one past the list
        // end, counts as selected.
        return selectedPosition != -1
    }

    override fun getItemCount(): Int {
        return trainListResultList.size
    }

    /**
     * Colours and radio drawables are resolved once per holder, so setSelectedState only swaps
     * values that are already loaded.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val backgroundLayout: FrameLayout =
            itemView.findViewById(R.id.preorder_train_list_item_background)
        private val detailLayout: LinearLayout = itemView.findViewById(R.id.train_item_detail)
        private val selectedBgColor =
            ContextCompat.getColor(view.context, R.color.hex_0F6AA4_opacity_15)
        private val normalBgColor =
            ContextCompat.getColor(view.context, R.color.bg_white)
        private val normalRadioDrawable = ContextCompat.getDrawable(view.context, R.drawable.btn_radio_normal)
        private val checkedRadioDrawable =
            ContextCompat.getDrawable(view.context, R.drawable.btn_radio_checked)
        private val radioImage: ImageView =
            itemView.findViewById(R.id.preorder_train_list_item_radio_image)
        private val discountableImage: ImageView =
            itemView.findViewById(R.id.preorder_train_list_item_discountable)

        /**
         * For example, selected=true gives the checked radio and the hex_0F6AA4_opacity_15
         * background, and false gives the normal radio and bg_white.
         */
        fun setSelectedState(selected: Boolean) {
            val radioDrawable = if (selected) checkedRadioDrawable else normalRadioDrawable
            radioImage.setImageDrawable(radioDrawable)

            val bgColor = if (selected) selectedBgColor else normalBgColor
            backgroundLayout.setBackgroundColor(bgColor)
        }

        fun bindResult(result: TrainListResult, baggageCheck: EquipmentType) {
            // The same trimmed result drives the view choice, the detail content and the discount
            // icon.
            val withoutFirstResult = result.withoutFirst()
            if (withoutFirstResult.hasSpecialTrain()) {
                // A new child view is created on every bind, even when the holder is reused.
                val delayInfoItem = TrainResultTrainInfoDelayItem(detailLayout.context)
                delayInfoItem.bind(
                    withoutFirstResult,
                    true,
                    false,
                    TrainResultTrainInfoItem.TrainInfoType.SECOND_TRAIN_LIST,
                    TrainResultItem.UsedBy.TRAIN_LIST_SECOND,
                    baggageCheck
                )
                // Clearing first keeps exactly one child in detailLayout. Without it, each rebind
                // of a recycled holder would stack another detail view.
                detailLayout.removeAllViews()
                detailLayout.addView(
                    delayInfoItem,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            } else {
                val infoItem = TrainResultTrainInfoItem(detailLayout.context)
                infoItem.bindTrainResult(
                    withoutFirstResult,
                    true,
                    TrainResultTrainInfoItem.TrainInfoType.SECOND_TRAIN_LIST,
                    TrainResultItem.UsedBy.TRAIN_LIST_SECOND,
                    baggageCheck
                )
                detailLayout.removeAllViews()
                detailLayout.addView(
                    infoItem,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            // The discount image is shown only when the trimmed result reports isComplete().
            // Otherwise it is removed from the layout.
            discountableImage.visibility = if (withoutFirstResult.isComplete()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    companion object
}
