/*
 * Binds one train search result row by rebuilding its inner container on every bind. It creates
 * either one delay-aware child view for each train of a special result or a single child view for
 * the whole result. Each child is filled from the result, the display flag, the UsedBy value and
 * the baggage setting. The row then sets the message, the empty-seat description, the discount
 * marker and the background, and a row with a train under release is restyled as disabled by
 * walking its view tree. The icon click listener is handed to the child views only during bind, so
 * it must be set before the row is bound.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListTrainItemBinding
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.enums.EquipmentType

class TrainResultItem(
    private val trainListResult: TrainListResult,
    private val isDisplayable: Boolean = true,
    private val usedBy: UsedBy = UsedBy.OTHER,
    private val baggageCheck: EquipmentType = EquipmentType.UNSPECIFIED
) : BindableItem<ListTrainItemBinding>() {

    interface OnTrainIconClickListener {
        fun onIconClick()
    }

    enum class UsedBy {
        TRAIN_LIST,
        TRAIN_LIST_SECOND,
        OTHER
    }

    private var trainIconClickListener: OnTrainIconClickListener? = null

    override fun getLayout(): Int = R.layout.list_train_item

    override fun bind(viewBinding: ListTrainItemBinding, position: Int) = viewBinding.run {
        // Recycled rows still hold the child views from the previous bind; clearing them first
        // keeps them from piling up.
        trainItemContainer.removeAllViewsInLayout()

        val messageLength: Int = trainListResult.getTransferGuideMessage().length
        if (messageLength > 0) {
            trainItemMessageLayout.visibility = View.VISIBLE
            trainItemMessageText.text = trainListResult.getTransferGuideMessage()
        } else {
            trainItemMessageLayout.visibility = View.GONE
        }

        val hiddenTrainDescription = viewBinding.hiddenTrainDescription
        val seatCount = trainListResult.getSeatCount()
        // Shown only when the seat count is exactly 0: null gives gone, 3 gives gone and 0 gives
        // visible.
        hiddenTrainDescription.visibility =
            if (seatCount == null || seatCount != 0) View.GONE else View.VISIBLE

        if (trainListResult.hasSpecialTrain()) {
            var trainListResultSpecial = trainListResult.copy()
            // The range is taken from the copy's train list once. The copy is replaced by
            // withoutFirst() after each child is bound, so each pass binds a shorter result. The
            // third argument is false only for the first child.
            for (i in trainListResultSpecial.getTrainList().indices) {
                val trainInfo =
                    TrainResultTrainInfoDelayItem(trainItemLayout.context)
                trainInfo.bind(
                    trainListResultSpecial,
                    isDisplayable,
                    i != 0,
                    usedBy = usedBy,
                    baggageCheck = baggageCheck
                )
                trainItemContainer.addView(
                    trainInfo,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                trainListResultSpecial = trainListResultSpecial.withoutFirst()
                // Attached only if a listener was set before this bind.
                trainIconClickListener?.let {
                    trainInfo.setOnTrainIconClickListener(it)
                }
            }
        } else {
            TrainResultTrainInfoItem(trainItemLayout.context).also { trainInfo ->
                trainIconClickListener?.let {
                    trainInfo.setOnTrainIconClickListener(it)
                }
                trainInfo.bindTrainResult(
                    trainListResult,
                    isDisplayable,
                    usedBy = usedBy,
                    baggageCheck = baggageCheck
                )
                trainItemContainer.addView(
                    trainInfo,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        // INVISIBLE keeps the marker's space, so incomplete rows keep the same layout as complete
        // ones.
        trainListItemDiscountable.visibility =
            if (trainListResult.isComplete()) View.VISIBLE else View.INVISIBLE

        val context = root.context
        // Under-release rows get the disabled view styling plus a white_smoke background; other
        // rows get white.
        @ColorRes val trainItemBackground =
            if (trainListResult.hasUnderReleaseTrain()) {
                applyDisabledStyle(trainItemLayout)
                R.color.white_smoke
            } else {
                R.color.white
            }
        trainItemLayout.setBackgroundColor(ContextCompat.getColor(context, trainItemBackground))
    }

    /**
     * The listener is read only in bind, so one set after binding reaches the child views at the
     * next bind.
     */
    fun setOnTrainIconClickListener(listener: OnTrainIconClickListener) {
        trainIconClickListener = listener
    }

    /**
     * Returns the constructor result, not the working copy used while binding special trains.
     */
    fun getTrainListResult(): TrainListResult {
        return trainListResult
    }

    override fun initializeViewBinding(view: View): ListTrainItemBinding {
        return ListTrainItemBinding.bind(view)
    }

    /**
     * Recursively makes the group non-clickable and applies the disabled icons and text colors to its children.
     */
    private fun applyDisabledStyle(group: ViewGroup?) {
        if (group == null) {
            return
        }
        group.isClickable = false

        val childCount: Int = group.childCount
        for (i in 0 until childCount) {
            val view: View = group.getChildAt(i) ?: continue
            // Nested groups are recursed into before any id checks, so matching leaf ids are
            // restyled at any depth.
            if (view is ViewGroup) {
                applyDisabledStyle(view)
            } else if (view.id == R.id.icon_general_attention) {
                if (view is ImageView) {
                    view.setImageResource(R.drawable.ic_icon_general_attention_disabled)
                }
            } else if (view.id == R.id.prediction_icon) {
                if (view is TextView) {
                    view.setBackgroundResource(R.drawable.bg_orange_corner_radius_disabled)
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.white_smoke))
                }
            } else if (view is TextView) {
                // The title, the name and the two time texts turn manatee; every other plain
                // TextView turns dark_gray.
                when (view.id) {
                    R.id.title,
                    R.id.train_list_item_name,
                    R.id.train_list_item_time_from,
                    R.id.train_list_item_time_to -> {
                        view.setTextColor(ContextCompat.getColor(view.context, R.color.manatee))
                    }
                    else -> {
                        view.setTextColor(ContextCompat.getColor(view.context, R.color.dark_gray))
                    }
                }
            }
        }
    }
}
