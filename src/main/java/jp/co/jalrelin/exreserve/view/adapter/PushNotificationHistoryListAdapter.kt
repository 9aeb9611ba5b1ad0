/*
 * Shows push notification history entries in a RecyclerView. Each row has a formatted date, a
 * title, the reservation number and up to three lines about delayed or suspended trains.
 * onBindViewHolder fills the texts from the item at the position. It shows each train line only
 * when that train's flag decodes to a DelayedSuspendedTrainFlag that is not normal, and hides the
 * line otherwise. The click listener is stored on the adapter and read at click time, so it may be
 * set before or after rows are bound.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.model.PushNotificationHistoryListResult
import jp.co.jalrelin.exreserve.model.enums.DelayedSuspendedTrainFlag

class PushNotificationHistoryListAdapter(
    pushNotificationHistoryListResultList: MutableList<PushNotificationHistoryListResult>
) :
    RecyclerView.Adapter<PushNotificationHistoryListAdapter.ViewHolder>() {

    /**
     * Holds the caller's list reference, so changes the caller makes appear only once the adapter
     * is notified.
     */
    private var items = pushNotificationHistoryListResultList
    /**
     * Stays null until setOnItemClickListener is called, and row clicks do nothing until then.
     */
    private var listener: ((position: Int, PushNotificationHistoryListResult) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: ConstraintLayout = view.findViewById(R.id.push_notification_item_layout)
        val dateText: TextView = view.findViewById(R.id.push_notification_date_text)
        val titleText: TextView = view.findViewById(R.id.push_notification_title_text)
        val reservationNumberText: TextView = view.findViewById(R.id.push_notification_reservation_number_text)
        val firstTrainText: TextView = view.findViewById(R.id.push_notification_first_delay_cancel_train_info_text)
        val secondTrainText: TextView = view.findViewById(R.id.push_notification_second_delay_cancel_train_info_text)
        val thirdTrainText: TextView = view.findViewById(R.id.push_notification_third_delay_cancel_train_info_text)
        /**
         * The date format string is read once per holder and then reused on every bind.
         */
        val dateTimeFormat: String = view.context.getString(R.string.format_with_date_and_time)
    }

    fun setOnItemClickListener(listener: (position: Int, PushNotificationHistoryListResult) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_push_notification_history_item, parent, false
        )
        // Inflating with the parent but without attaching applies the parent's layout params, and
        // RecyclerView adds the view itself.
        return PushNotificationHistoryListAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PushNotificationHistoryListAdapter.ViewHolder, position: Int) {
        val pushNotificationHistoryListResult = items[position]

        holder.dateText.text =
            pushNotificationHistoryListResult.date.formatDate(holder.dateTimeFormat)
        holder.titleText.text = pushNotificationHistoryListResult.title
        holder.reservationNumberText.text = holder.itemView.context.getString(R.string.reservation_number) +
                " " + pushNotificationHistoryListResult.reservationNumber

        // True whenever the second flag decodes to any flag, even a normal one, and it only
        // decides whether the first line gets its prefix. For example, a delayed first train and a
        // normal second train give a prefixed first line and a hidden second line.
        val hasSecondTrain =
            DelayedSuspendedTrainFlag.fromCode(pushNotificationHistoryListResult.secondTrainFlag) != null

        DelayedSuspendedTrainFlag.fromCode(pushNotificationHistoryListResult.firstTrainFlag)
            ?.takeIf { !it.isNormal() }
            ?.let { flag ->
                holder.firstTrainText.visibility = View.VISIBLE
                // Reached only for a flag that is not normal, so firstTrainCode and
                // firstTrainNumber must be non-null here, or the !! operators throw.
                holder.firstTrainText.text = formatTrainInfo(
                    if (hasSecondTrain) holder.itemView.context.getString(R.string.first_train) else null,
                    holder.itemView.context.getString(pushNotificationHistoryListResult.firstTrainCode!!.nameRes),
                    pushNotificationHistoryListResult.firstTrainNumber!!,
                    holder.itemView.context.getString(flag.labelRes)
                )
            } ?: run {
            // GONE must be set explicitly, because a recycled holder may still show this line from
            // an earlier item.
            holder.firstTrainText.visibility = View.GONE
        }

        DelayedSuspendedTrainFlag.fromCode(pushNotificationHistoryListResult.secondTrainFlag)
            ?.takeIf { !it.isNormal() }
            ?.let { flag ->
                holder.secondTrainText.visibility = View.VISIBLE
                // The second and third lines always carry their prefix, unlike the first line,
                // whose prefix depends on hasSecondTrain.
                holder.secondTrainText.text = formatTrainInfo(
                    holder.itemView.context.getString(R.string.second_train),
                    holder.itemView.context.getString(pushNotificationHistoryListResult.secondTrainCode!!.nameRes),
                    pushNotificationHistoryListResult.secondTrainNumber!!,
                    holder.itemView.context.getString(flag.labelRes)
                )
            } ?: run {
            holder.secondTrainText.visibility = View.GONE
        }

        DelayedSuspendedTrainFlag.fromCode(pushNotificationHistoryListResult.thirdTrainFlag)
            ?.takeIf { !it.isNormal() }
            ?.let { flag ->
                holder.thirdTrainText.visibility = View.VISIBLE
                holder.thirdTrainText.text = formatTrainInfo(
                    holder.itemView.context.getString(R.string.third_train),
                    holder.itemView.context.getString(pushNotificationHistoryListResult.thirdTrainCode!!.nameRes),
                    pushNotificationHistoryListResult.thirdTrainNumber!!,
                    holder.itemView.context.getString(flag.labelRes)
                )
            } ?: run {
            holder.thirdTrainText.visibility = View.GONE
        }

        holder.layout.setOnClickListener {
            // The callback gets the position and item captured when the row was bound.
            listener?.invoke(position, pushNotificationHistoryListResult)
        }
    }

    override fun getItemCount() = this.items.size

    /**
     * The train name and number are joined with no space. For example, prefix "P", name "N",
     * number 12 and status "S" give "P N12 S", and a null prefix gives "N12 S".
     */
    private fun formatTrainInfo(prefix: String?, trainName: String, trainNumber: Int, status: String): String {
        return if (prefix != null) {
            "$prefix $trainName$trainNumber $status"
        } else {
            "$trainName$trainNumber $status"
        }
    }
}
