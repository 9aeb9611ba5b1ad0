/*
 * Shows a user's history entries in a RecyclerView, keeping only those whose receiptDispType is
 * visible. setHistoryDetailList replaces the whole list with the filtered copy, and getItemCount
 * and onBindViewHolder read that copy. Each bound row passes its own HistoryDetail to the optional
 * listener when tapped. The ViewHolder hides the reservation number, date and station rows when
 * their values are missing, and it colours the state text by use type.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.rxjava3.core.Observable

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.history.History
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoRangeItemView

/**
 * 利用履歴(関連)リストのRecyclerAdapter
 *
 * @param listener 利用履歴関連の選択時イベントリスナー
 */
class HistoryRelativeListAdapter(private val listener: OnHistoryListListener?) : RecyclerView.Adapter<HistoryRelativeListAdapter.ViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until setHistoryDetailList is called. It is only
     * ever replaced as a whole and never changed in place.
     */
    private var historyDetails: List<HistoryDetail> = listOf()

    //利用履歴関連の選択時イベント
    interface OnHistoryListListener {
        fun onHistoryDetailClick(historyDetail: HistoryDetail)
    }

    //ViewHolderのイベント反映
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position at or beyond the filtered size binds nothing and sets no click listener, so
        // the holder keeps whatever it showed before.
        if (position < historyDetails.size) {
            val history = historyDetails[position]
            holder.bind(history)
            // The lambda captures this row's entry, and rebinding the holder replaces the
            // listener. With a null listener a tap does nothing.
            holder.itemView.setOnClickListener {
                //選択した際のイベントリスナー
                listener?.onHistoryDetailClick(history)
            }
        }
    }

    //ViewHolderの生成
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_history_item, parent, false)
        return ViewHolder(view)
    }

    //利用履歴リストの更新
    fun setHistoryDetailList(historyDetailList: List<HistoryDetail>) {
        // fromIterable emits synchronously, so blockingGet returns straight away on the calling
        // thread with the kept items in their original order. For example, given [A, hidden B, C],
        // positions 0 and 1 become A and C.
        historyDetails = Observable.fromIterable(historyDetailList)
            .filter { it.receiptDispType.isVisible }
            .toList().blockingGet()
    }

    //リストのサイズ
    override fun getItemCount(): Int = historyDetails.size

    //各ViewHolderのパラメータ設定
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val reservationNumberInfo: TrainInfoItemView = itemView.findViewById(R.id.history_reservation_number_info)
        private val departureDateInfo: TrainInfoItemView = itemView.findViewById(R.id.history_departure_date_info)
        private val stationInfo: TrainInfoRangeItemView = itemView.findViewById(R.id.history_train_station_info)
        private val stateText: TextView = itemView.findViewById(R.id.history_state_text)
        /**
         * Both colours and the date format are resolved once per holder rather than on each bind.
         */
        private val defaultTextColor = ContextCompat.getColor(view.context, R.color.rosso_corsa)
        private val purchaseTextColor = ContextCompat.getColor(view.context, R.color.dark_cerulean)
        private val dateFormat = view.context.getString(R.string.format_with_date_and_week)

        /**
         * The adapter passes a HistoryDetail here, so bind relies only on the History properties.
         * Because holders are recycled, every optional row has its visibility set in both
         * branches.
         */
        fun bind(history: History) {
            val context = itemView.context
            with(history) {
                if (reservedNumber.isEmpty()) {
                    reservationNumberInfo.visibility = View.GONE
                } else {
                    reservationNumberInfo.visibility = View.VISIBLE
                    reservationNumberInfo.setInfoText(reservedNumber)
                }
                if (usedDate == null) {
                    departureDateInfo.visibility = View.GONE
                } else {
                    departureDateInfo.visibility = View.VISIBLE
                    // The property is read again after the null check, and !! asserts that it is
                    // still non-null.
                    departureDateInfo.setInfoText(DateUtil.formatDate(dateFormat, usedDate!!))
                }
                // Copying to locals lets the null check smart-cast both codes. If either station
                // is missing, the whole range row is hidden.
                val fromCode = fromStation
                val toCode = toStation
                if (fromCode != null && toCode != null) {
                    stationInfo.visibility = View.VISIBLE
                    val fromText = context.getString(fromCode.nameResId)
                    val toText = context.getString(toCode.nameResId)
                    stationInfo.setRangeText(fromText, toText)
                } else {
                    stationInfo.visibility = View.GONE
                }
                stateText.setText(useType.nameRes)
                // Only PURCHASE gets dark_cerulean, and every other use type gets rosso_corsa.
                stateText.setTextColor(
                    when (useType) {
                        UseTypeCode.PURCHASE -> purchaseTextColor
                        else -> defaultTextColor
                    }
                )
            }
        }
    }
}
