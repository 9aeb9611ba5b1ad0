package jp.co.jalrelin.exreserve.view.item

import android.view.View
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.Time
import kotlinx.android.synthetic.main.item_train_search_time.*

/**
 * 列車一覧に表示する検索日時アイテム
 */
class TrainSearchTimeItem(
    private val searchTime: Time?, // 検索時間
    isArrival: Boolean, // 到着時間で検索
    private val delayTime: Time? // 遅延情報
) : Item() {
    // 到着と出発で文字列が異なるのでプロパティ保存
    private val timeFormatRes = when {
        // The departure or arrival format is chosen once, when the item is constructed.
        isArrival -> R.string.train_list_search_time_arrival_format
        else -> R.string.train_list_search_time_departure_format
    }

    override fun getLayout(): Int = R.layout.item_train_search_time
    override fun bind(viewHolder: GroupieViewHolder, position: Int): Unit =
        with(viewHolder) {
            val context = containerView.context
            // When searchTime is null, search_time_text_view keeps whatever text it already has.
            searchTime?.let { time->
                // 到着or出発
                search_time_text_view.text = String.format(context.resources.getString(timeFormatRes), time.displayText)
            }

            // 遅延情報（設定されていない場合は非表示）
            val isDelayed = when {
                // The delay line appears only when delayTime is set and differs from searchTime.
                // The two are compared with !=, which uses equals.
                delayTime != null && searchTime != delayTime -> true
                else -> false
            }

            // 遅延情報が必要なかったら非表示にする
            sub_text_view.visibility = when(isDelayed) {
                true -> {
                    // delayTime is non-null in this branch, because isDelayed requires it.
                    sub_text_view.text = String.format(context.resources.getString(R.string.train_list_search_delay_time), delayTime?.displayText)
                    View.VISIBLE
                }
                false -> View.GONE
            }
        }
}
