/*
 * Turns a list of reservation tickets into RecyclerView rows: one card per ticket, then a single
 * caption row at the end when there is at least one ticket. The row list is built once at
 * construction by buildItems. getItemViewType exposes each row's ViewType code, onCreateViewHolder
 * maps that code back to a binding and holder, and onBindViewHolder fills the row and sends taps
 * to the listener. On a ticket card, the ticket's state, times and flags decide the attention
 * banner, card colour, time or delay display, trip icon and status badges.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ContentReservationListCaptionItemBinding
import jp.co.jalrelin.exreserve.databinding.ListReservationItemBinding
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveListFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.reservationlist.ReserveTicket
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketState
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoDelayProductItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoRangeItemView

/**
 * 予約リストのアダプタ
 */
class ReserveListAdapter(
        objects: List<ReserveTicket>,
        private val listener: ReserveListFragment.OnReserveListListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 表示対象リスト用拡張データクラス */
    private data class ReservedListItem(
            val viewType: ViewType,
            val ticket: ReserveTicket? = null
    ) {
        /** 表示する項目の種類 */
        enum class ViewType(val code: Int) {
            RESERVE(1),
            CAPTION(2);

            companion object {
                /**
                 * Lookup uses first(), so a code that matches no entry throws
                 * NoSuchElementException. The codes must stay unique and match what
                 * getItemViewType returns.
                 */
                fun fromCode(code: Int): ViewType = values().first { it.code == code }
            }
        }
    }

    /** 表示対象リスト */
    private var items: List<ReservedListItem> = buildItems(objects)

    /**
     * Counts the caption row too, so three tickets give a count of four.
     */
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType.code

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context)
        // The when has no else, so it covers every ViewType, and each branch returns its own
        // holder type.
        when (ReservedListItem.ViewType.fromCode(viewType)) {
            ReservedListItem.ViewType.RESERVE -> {
                val binding = ListReservationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ReserveItemViewHolder(binding)
            }
            ReservedListItem.ViewType.CAPTION -> {
                val binding = ContentReservationListCaptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return CaptionItemViewHolder(binding)
            }
        }
    }

    /**
     * The holder type decides the binding, so a holder created for one ViewType is never filled
     * with the other row kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReserveItemViewHolder -> items[position].ticket?.let {
                holder.bind(it)
                // The listener is set on every bind, so a recycled holder reports the ticket it
                // currently shows. Inside the lambda, `it` is that ticket.
                holder.itemView.setOnClickListener { view ->
                    if (it.saveAccount == null) {
                        listener?.onItemClicked(it.reservationNumber.toInt())
                    } else {
                        listener?.onAccountSelected(it.reservationNumber.toInt(), it.saveAccount!!)
                    }
                }
            }
            is CaptionItemViewHolder -> {
                // The caption string is picked at bind time from Binary.isForeign, so it follows
                // that flag's value whenever the row is bound.
                holder.getCaptionText().text =
                        if (Binary.isForeign) holder.getCaptionText().context.getString(R.string.reservation_list_caption_or)
                        else holder.getCaptionText().context.getString(R.string.reservation_list_caption)
            }
        }
    }

    /** 説明文の表示用ViewHolder */
    inner class CaptionItemViewHolder(binding: ContentReservationListCaptionItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
        private var captionText: TextView = binding.reservationListCaptionItemText
        fun getCaptionText(): TextView = captionText
    }

    /** 予約リストの表示用ViewHolder */
    inner class ReserveItemViewHolder(binding: ListReservationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var reservationNumberLabel = binding.root.context.getString(R.string.reservation_number)
        private var timeFormat = binding.root.context.getString(R.string.train_reserved_list_time_format)
        /**
         * Colours and format strings are resolved once, when the holder is created, and then
         * reused on every bind of that holder.
         */
        private var darkCeruleanColor: Int =
                ContextCompat.getColor(binding.root.context, R.color.dark_cerulean)
        private var darkGrayColor: Int =
                ContextCompat.getColor(binding.root.context, R.color.dark_gray)
        private var whiteColor: Int =
                ContextCompat.getColor(binding.root.context, R.color.white)
        private var linenColor: Int =
                ContextCompat.getColor(binding.root.context, R.color.linen)
        private var paleOrangeColor: Int =
                ContextCompat.getColor(binding.root.context, R.color.pale_orange)
        /**
         * The binding root is a CardView, and bind tints its background according to the ticket
         * state.
         */
        private val cardView: CardView = binding.root
        private val attentionLayout: LinearLayout = binding.reservationListAttentionLayout
        private val attentionIcon = binding.reservationListAttentionIcon
        private val attentionText: TextView = binding.reservationListAttentionTextView
        private var reservationNumberView: TrainInfoItemView =
                binding.reservationListReservationNumber
        private var itemStateText: TextView = binding.reservationListItemStateText
        private var userIdLayout: LinearLayout = binding.trainInfoUserId.root
        private var userIdText: TextView = binding.trainInfoUserId.trainInfoUserIdImageAndText
        private var dateView: TrainInfoItemView = binding.reserveListInfoDate
        private var stationView: TrainInfoRangeItemView = binding.reserveListInfoStation
        private var timeLayout: LinearLayout = binding.reservedListTimeLayout
        private var timeFromText: TextView = binding.reservedListTimeFrom
        private var timeFromAsteriskIcon: ImageView = binding.reservedListTimeFromAsteriskIcon
        private var timeToText: TextView = binding.reservedListTimeTo
        private var timeToAsteriskIcon: ImageView = binding.reservedListTimeToAsteriskIcon
        private var delayView: TrainInfoDelayProductItemView = binding.reservedListTimeDelay
        private var reservationIcon: ImageView = binding.reservationListIcon
        private var dateWithWeekFormat = binding.root.context.getString(R.string.format_with_date_and_week)
        private var canBeChangeTodayText: TextView = binding.canBeChangeTodayIcon
        private var discountTransferText: TextView = binding.discountTransferIcon
        private var trainAndSeatNotFinalizedText: TextView = binding.trainAndSeatNotFinalizedIcon
        private var processingText: TextView = binding.processingIcon

        /**
         * テキストを設定する.
         *
         * @param ticket 予約チケット
         */
        fun bind(ticket: ReserveTicket) {
            val context = itemView.context

            // The first matching branch wins. A used ticket stays white even if it is suspended or
            // delayed, and cancellation beats suspension. A ticket that is both suspended and
            // delayed shows the suspension banner on linen. Every branch sets both the banner
            // visibility and the card colour, so a recycled card never keeps the previous ticket's
            // banner.
            when {
                ticket.state == TicketState.USED -> {
                    attentionLayout.visibility = View.GONE
                    cardView.setCardBackgroundColor(whiteColor)
                }
                ticket.isCancelled -> {
                    attentionLayout.visibility = View.GONE
                    cardView.setCardBackgroundColor(whiteColor)
                }
                ticket.isSuspended -> {
                    attentionLayout.visibility = View.VISIBLE
                    attentionIcon.setImageResource(R.drawable.icon_suspend_01)
                    attentionText.text = context.getString(R.string.suspension_word)
                    attentionText.setTextColor(ContextCompat.getColor(context, R.color.rosso_corsa))
                    cardView.setCardBackgroundColor(linenColor)
                }
                ticket.isDelayed -> {
                    attentionLayout.visibility = View.VISIBLE
                    attentionIcon.setImageResource(R.drawable.icon_delay_01)
                    attentionText.text = context.getString(R.string.delayed_word)
                    attentionText.setTextColor(ContextCompat.getColor(context, R.color.safety_orange))
                    cardView.setCardBackgroundColor(paleOrangeColor)
                }
                else -> {
                    attentionLayout.visibility = View.GONE
                    cardView.setCardBackgroundColor(whiteColor)
                }
            }

            // 予約番号の設定
            reservationNumberView.apply {
                // With no round-trip number, only the reservation number is shown. Otherwise both
                // numbers are merged through the round-trip format string, and the title changes
                // to the round-trip title.
                if (ticket.roundTripNumber.isEmpty()) {
                    // 通常の場合
                    setInfoText(ticket.reservationNumber)
                    setTitleText(context.getString(R.string.reservation_number))
                } else {
                    val reservationNumberString = context.getString(R.string.reservation_list_roundtrip_number_format)
                    val allReserveNumber =
                            String.format(reservationNumberString, ticket.reservationNumber, ticket.roundTripNumber)
                    setInfoText(allReserveNumber)
                    setTitleText(context.getString(R.string.reservation_list_roundtrip_number_title))
                }
            }
            itemStateText.text = context.getString(ticket.state.labelRes)
            // Only UN_USED is shown in dark cerulean; every other state label is dark gray.
            if (ticket.state == TicketState.UN_USED) {
                itemStateText.setTextColor(darkCeruleanColor)
            } else {
                itemStateText.setTextColor(darkGrayColor)
            }

            // IDの設定
            userIdLayout.visibility = if (ticket.saveAccount != null) View.VISIBLE else View.GONE
            // The row is shown only when the ticket has a saved account, so the `!!` inside this
            // block cannot hit a null.
            if (userIdLayout.visibility == View.VISIBLE) {
                userIdText.apply {
                    text = ticket.saveAccount!!.id
                    setCompoundDrawablesWithIntrinsicBounds(
                            if(Binary.isForeign) 0 else when (ticket.saveAccount!!.credentialType) {
                                CredentialType.EXPRESS_RESERVE -> R.drawable.pic_logo_service_01
                                CredentialType.J_WEST -> R.drawable.pic_logo_service_02
                                CredentialType.SMART_EX -> R.drawable.pic_logo_service_03
                            },
                            0,
                            0,
                            0
                    )
                }
            }

            // 乗車時刻
            val boardingTimeString = ticket.departureTime?.format2()
            val alightingTimeString = ticket.arrivalTime?.format2()

            dateView.setInfoText(DateUtil.formatDate(dateWithWeekFormat, ticket.date))
            // When the seat is finalized or the ticket is suspended, the delay view is used
            // instead of the plain time layout.
            val isFinalizedTrainAndSeat = ticket.trainSeat.isFinalized || ticket.isSuspended
            // With both times present, an unfinalized ticket shows timeLayout and hides delayView,
            // and a finalized or suspended ticket does the reverse. If either time is missing,
            // both are hidden.
            timeLayout.visibility = if (boardingTimeString != null && alightingTimeString != null && !isFinalizedTrainAndSeat) View.VISIBLE else View.GONE
            if (timeLayout.visibility == View.VISIBLE) {
                timeFromText.text = boardingTimeString
                timeToText.text = alightingTimeString
                // An asterisk appears only when its delay flag is exactly 1; any other value hides
                // it.
                timeFromAsteriskIcon.visibility =
                        if (ticket.departureDelayFlag == 1) View.VISIBLE
                        else View.GONE
                timeToAsteriskIcon.visibility =
                        if (ticket.arrivalDelayFlag == 1) View.VISIBLE
                        else View.GONE
            }
            delayView.visibility =
                    if (boardingTimeString != null && alightingTimeString != null && isFinalizedTrainAndSeat) View.VISIBLE else View.GONE
            // The delay view gets the ticket's data on every bind, even when it is hidden.
            delayView.setTrainInfo(ticket)

            // 乗車区間
            val departureName = context.getString(ticket.departureStation.nameResId)
            val arrivalName = context.getString(ticket.arrivalStation.nameResId)
            // Station names come from string resources held by each station, so they follow the
            // app's locale.
            stationView.setRangeText(departureName, arrivalName)

            // The trip icon is chosen in order: one-way tour first, then round trip when a
            // round-trip number exists, and plain one-way for everything else.
            when {
                ticket.isOneWayTour -> reservationIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.icon_general_onewaytour
                        )
                )
                ticket.roundTripNumber.isNotEmpty() -> reservationIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.icon_general_round
                        )
                )
                else -> {
                    reservationIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                    context,
                                    R.drawable.icon_general_oneway
                            )
                    )
                }
            }

            // Each badge's visibility is set explicitly in both cases, so recycled cards do not
            // keep badges from a previous ticket.
            discountTransferText.visibility =
                    if (ticket.isDiscountTransfer) View.VISIBLE else View.GONE
            canBeChangeTodayText.visibility =
                    if (ticket.canBeChangedToday) View.VISIBLE else View.GONE
            // At most one of the two status badges is visible. The after-hours and long-term
            // statuses show the not-finalized badge, the two assignment statuses show the
            // processing badge, and any other status, including one not listed, hides both.
            when (ticket.finalizingStatus) {
                FinalizingStatus.MIDDLE_TERM_OR_SHORT_TERM_AFTER_HOURS, FinalizingStatus.LONG_TERM -> {
                    trainAndSeatNotFinalizedText.visibility = View.VISIBLE
                    processingText.visibility = View.GONE
                }
                FinalizingStatus.TRAIN_ASSIGNMENT, FinalizingStatus.SEAT_ASSIGNMENT -> {
                    trainAndSeatNotFinalizedText.visibility = View.GONE
                    processingText.visibility = View.VISIBLE
                }
                else -> {
                    trainAndSeatNotFinalizedText.visibility = View.GONE
                    processingText.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * 表示対象リストを作成する.
         *
         * @param list 予約リスト
         * @return UI毎の拡張データクラスに格納したリスト
         */
        private fun buildItems(list: List<ReserveTicket>): List<ReservedListItem> {
            // An empty input gives an empty result with no caption. For example, two tickets give
            // RESERVE, RESERVE, CAPTION.
            val createList = mutableListOf<ReservedListItem>()

            if (list.isNotEmpty()) {
                createList.addAll(list.map { ReservedListItem(ReservedListItem.ViewType.RESERVE, it) })
            }

            // 予約があるときには説明文を追加
            if (createList.isNotEmpty() && createList.any { it.viewType == ReservedListItem.ViewType.RESERVE }) {
                createList.add(ReservedListItem(ReservedListItem.ViewType.CAPTION))
            }

            // Returns a read-only copy, so the mutable builder list never becomes the adapter's
            // items.
            return createList.toList()
        }
    }

}
