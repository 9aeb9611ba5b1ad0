/*
 * Shows purchase and refund history as a RecyclerView with one header row at position 0, followed
 * by one row per history entry. setHistoryDetails drops entries with a repeated reservation number
 * and refreshes the whole list. The header's two notices are toggled by the public flags each time
 * the header is bound. Item rows fill their fields from a History, hide each field whose data is
 * missing, and report taps through OnHistoryListListener with the reservation number.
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
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.history.History
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.MessageView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoRangeItemView

class HistoryListAdapter(private val listener: OnHistoryListListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER: Int = 0
        private const val TYPE_ITEM: Int = 1
    }

    private var historyDetails: List<HistoryDetail> = emptyList()

    /**
     * Read once when a header holder is created, so a value assigned afterwards only reaches
     * headers created later.
     */
    var localizeMessage: LocalizeMessage? = null

    /**
     * Read on each header bind, so a change takes effect once the header is bound again.
     */
    var excessMessageVisible = false

    var familyCardMessageVisible = false

    /**
     * Runs the list through RxJava's distinct keyed on reservedNumber, which keeps the first entry
     * for each number in the original order, then blocks to collect the result; the source is an
     * in-memory list, so the call completes synchronously.
     */
    fun setHistoryDetails(historyDetails: List<HistoryDetail>) {
        // 予約番号が重複する履歴を除く
        this.historyDetails = Observable.fromIterable(historyDetails)
            .distinct { it.reservedNumber }
            .toList()
            .blockingGet()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With three entries the count is 4: position 0 is the header and positions 1 to 3 show
        // entries 0 to 2.
        return if (historyDetails.isEmpty()) {
            // 一件も履歴がないときはヘッダも表示しない
            historyDetails.size
        } else {
            // ヘッダも含めて返す
            historyDetails.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.setExcessVisible(excessMessageVisible)
                holder.setFamilyCardVisible(familyCardMessageVisible)
            }

            is ItemViewHolder -> {
                // Positions are offset by one for the header; a position past the end of the list
                // is not bound.
                if (position - 1 >= historyDetails.size) return
                val historyDetail = historyDetails[position - 1]

                holder.bind(historyDetail)

                holder.itemView.setOnClickListener {
                    // With a null listener the tap does nothing.
                    listener?.onDetailClick(historyDetail.reservedNumber)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_history_header, parent, false)
            )
        } else {
            ItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_history_item, parent, false)
            )
        }
    }

    inner class HeaderViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {

        private val excessMessageView = view.findViewById<MessageView>(R.id.excess_message_view)

        private val familyCardMessageView =
            view.findViewById<MessageView>(R.id.family_card_message_view)

        /**
         * Sets the excess notice text once per holder from localizeMessage; binding afterwards
         * only changes visibility.
         */
        init {
            excessMessageView.setMessage(localizeMessage?.getText())
        }

        fun setExcessVisible(visible: Boolean) {
            excessMessageView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setFamilyCardVisible(visible: Boolean) {
            familyCardMessageView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    inner class ItemViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {

        private val reservationNumberInfo = view
            .findViewById<TrainInfoItemView>(R.id.history_reservation_number_info)

        private val departureDateInfo = view
            .findViewById<TrainInfoItemView>(R.id.history_departure_date_info)

        private val stationInfo = view
            .findViewById<TrainInfoRangeItemView>(R.id.history_train_station_info)

        private val stateText = view
            .findViewById<TextView>(R.id.history_state_text)

        /**
         * Colours and the date format are resolved once per holder and reused on every bind.
         */
        private val refundedColor = ContextCompat.getColor(view.context, R.color.rosso_corsa)

        private val purchaseColor = ContextCompat.getColor(view.context, R.color.dark_cerulean)

        private val dateFormat = view.context.getString(R.string.format_with_date_and_week)

        fun bind(history: History) {
            val context = itemView.context

            // 予約番号
            if (history.reservedNumber.isNullOrEmpty()) {
                reservationNumberInfo.visibility = View.GONE
            } else {
                reservationNumberInfo.visibility = View.VISIBLE
                reservationNumberInfo.setInfoText(history.reservedNumber)
            }

            // 乗車日時
            if (history.usedDate == null) {
                departureDateInfo.visibility = View.GONE
            } else {
                departureDateInfo.visibility = View.VISIBLE
                departureDateInfo.setInfoText(
                    DateUtil.formatDate(dateFormat, history.usedDate!!)
                )
            }

            // 乗車駅 - 降車駅
            val start = history.fromStation?.nameResId
            val end = history.toStation?.nameResId
            // Both station name resources must exist; if either is null the whole range row is
            // hidden rather than half filled.
            if (start == null || end == null) {
                stationInfo.visibility = View.GONE
            } else {
                stationInfo.visibility = View.VISIBLE
                stationInfo.setRangeText(
                    context.getString(start), context.getString(end)
                )
            }

            // 購入・払戻し状態
            when (history.useType) {
                UseTypeCode.PURCHASE -> {
                    stateText.setText(R.string.history_item_purchase_label)
                    stateText.setTextColor(purchaseColor)
                }
                else -> {
                    stateText.setText(R.string.history_item_refunded_label)
                    stateText.setTextColor(refundedColor)
                }
            }
        }
    }

    /**
     * Receives the reservedNumber of the tapped row; it is the only way item taps leave the
     * adapter.
     */
    interface OnHistoryListListener {

        fun onDetailClick(reservedNumber: String)
    }
}
