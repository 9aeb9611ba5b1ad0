/*
 * Groupie list row showing the search date and time, with its wording chosen at construction by
 * whether the search was by arrival or departure, plus an optional delay line shown only when a
 * delay time is given and differs from the search time.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ItemTrainSearchTimeBinding
import jp.co.jalrelin.exreserve.model.Time

/**
 * 列車一覧に表示する検索日時アイテム
 */
class TrainSearchTimeItem(
    private val searchTime: Time?, // 検索時間
    isArrival: Boolean, // 到着時間で検索
    private val delayTime: Time? // 遅延情報
) : BindableItem<ItemTrainSearchTimeBinding>() {
    // 到着と出発で文字列が異なるのでプロパティ保存
    private val timeFormatRes = when {
        // true selects the arrival wording and false the departure wording; the choice is fixed
        // for the item's lifetime.
        isArrival -> R.string.train_list_search_time_arrival_format
        else -> R.string.train_list_search_time_departure_format
    }

    override fun getLayout(): Int = R.layout.item_train_search_time
    override fun initializeViewBinding(view: View): ItemTrainSearchTimeBinding {
        return ItemTrainSearchTimeBinding.bind(view)
    }

    override fun bind(viewBinding: ItemTrainSearchTimeBinding, position: Int): Unit =
        with(viewBinding) {
            val context = root.context
            // When searchTime is null, searchTimeTextView keeps whatever text it already has.
            searchTime?.let { time->
                // 到着or出発
                searchTimeTextView.text = String.format(context.resources.getString(timeFormatRes), time.format2())
            }

            // 遅延情報（設定されていない場合は非表示）
            val isDelayed = when {
                // The comparison uses Time's equality: a null searchTime with a non-null delayTime
                // counts as delayed, while an equal pair hides the line.
                delayTime != null && searchTime != delayTime -> true
                else -> false
            }

            // 遅延情報が必要なかったら非表示にする
            subTextView.visibility = when(isDelayed) {
                true -> {
                    subTextView.text = String.format(context.resources.getString(R.string.train_list_search_delay_time), delayTime?.format2())
                    View.VISIBLE
                }
                false -> View.GONE
            }
        }
}
