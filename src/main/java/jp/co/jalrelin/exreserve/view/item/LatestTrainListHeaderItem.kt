/*
 * Groupie header row that shows when the latest seat inquiry was made: on bind it formats the
 * stored Time's date and time texts into one string, then places that string inside a second
 * resource template to make the header title.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemLatestTrainListHeaderBinding
import jp.co.jalrelin.exreserve.model.Time
import java.util.Locale

/**
 * 最新の空席照会結果の日時を表示するHeaderItem
 */
class LatestTrainListHeaderItem(private val inquiryTime: Time) : BindableItem<ItemLatestTrainListHeaderBinding>() {
    override fun getLayout(): Int = R.layout.item_latest_train_list_header

    override fun initializeViewBinding(view: View): ItemLatestTrainListHeaderBinding {
        return ItemLatestTrainListHeaderBinding.bind(view)
    }

    override fun bind(viewBinding: ItemLatestTrainListHeaderBinding, position: Int) =
        with(viewBinding) {
            // The date and time string is built first because the title template takes it as its
            // single argument; only the outer format pins Locale.ENGLISH.
            val queriedTime = root.context.resources.let {
                String.format(it.getString(R.string.product_select_queried_time_format), inquiryTime.dateText, inquiryTime.timeText)
            }

            latestTrainTitleText.text =
                String.format(Locale.ENGLISH, root.context.resources.getString(R.string.reserve_confirmation_candidate_time), queriedTime)
        }
}
