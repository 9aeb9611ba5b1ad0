/*
 * Adapts a mixed list of Product and TicketItem objects for a ListView, with one of two row
 * layouts chosen by each item's runtime type. getView asks getItemViewType for the row kind. It
 * then inflates or reuses the matching layout and keeps the holder in the view tag, so a recycled
 * row is rebound without new view lookups. Only ticket rows can be enabled, and only while the
 * ticket is available. The ticket row at selectedPosition also gets a trains detail panel, and
 * clear resets that selection to -1.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.Product
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.view.reservation.ProductSelectTicketAvailabilityView
import jp.co.jalrelin.exreserve.view.reservation.ProductTicketTrainsView

/**
 * selectedPosition is the ticket row whose trains detail is expanded, and showAvailability is
 * handed to every ticket row bind. ArrayAdapter gets resource 0 because getView inflates its own
 * layouts for both known row kinds.
 */
class ProductListAdapter(
    context: Context,
    objects: List<Any>,
    private val showAvailability: Boolean,
    private var selectedPosition: Int
) : ArrayAdapter<Any>(context, 0, objects) {

    /**
     * The ordinals serve as view type ids (Product 0, Ticket 1), and the entry count gives
     * getViewTypeCount its value of 2.
     */
    enum class ProductListType {
        Product,
        Ticket
    }

    /**
     * Declared inner so bind can reach the adapter's context for the suffix string.
     */
    inner class ViewHolder(view: View) {
        private val textView: TextView = view.findViewById(R.id.product_list_text)

        fun bind(product: Product) {
            // The suffix is the non-reserved seat label when StringUtil.isTicketFlagSet reports
            // the flag for this product code, otherwise empty.
            val suffix = if (StringUtil.isTicketFlagSet(product.code)) {
                context.getString(R.string.ticket_code_non_reserved_seat)
            } else {
                ""
            }
            // The text is the name of the product found for the detected language, or only the
            // suffix if the lookup finds nothing.
            val name = DatabaseManager.findProduct(
                LocalizeLanguageManager.detectLanguage().code, product.code
            )?.name
            textView.text = "${name.orEmpty()}$suffix"
        }
    }

    /**
     * Nested rather than inner, so it takes its context from the row view and not from the
     * adapter.
     */
    class TicketViewHolder(view: View) {
        private val radioImage = view.findViewById<ImageView>(R.id.product_list_item_radio_image)
        private val priceText = view.findViewById<TextView>(R.id.product_list_item_ticket_price_text)
        private val availabilityView =
            view.findViewById<ProductSelectTicketAvailabilityView>(R.id.product_list_item_ticket_availability)
        /**
         * The seat type and availability views are looked up inside availabilityView rather than
         * the whole row.
         */
        private val seatTypeImage =
            availabilityView.findViewById<ImageView>(R.id.product_ticket_availability_seat_type_image)
        private val seatTypeText =
            availabilityView.findViewById<TextView>(R.id.product_ticket_availability_seat_type_text)
        private val availabilityImage =
            availabilityView.findViewById<ImageView>(R.id.product_ticket_availability_image)
        /**
         * The format string is read once per holder and not on every bind.
         */
        private val priceFormat = view.context.getString(R.string.price_format)

        fun bind(seat: TicketItem, showAvailability: Boolean) {
            availabilityView.setSeatType(seat.type)
            availabilityView.updateAvailability(seat.availability, showAvailability, seat.type)
            if (seat.isShowPrice) {
                // Locale.ENGLISH keeps the number formatting the same whatever the device locale
                // is.
                priceText.text = String.format(Locale.ENGLISH, priceFormat, seat.price)
                priceText.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the price's space, so the row layout is the
                // same with or without a price.
                priceText.visibility = View.INVISIBLE
            }

            // All five views share one enabled state, so an unavailable seat looks disabled
            // throughout, and isEnabled also blocks clicks on it.
            radioImage.isEnabled = seat.isAvailable
            priceText.isEnabled = seat.isAvailable
            seatTypeImage.isEnabled = seat.isAvailable
            seatTypeText.isEnabled = seat.isAvailable
            availabilityImage.isEnabled = seat.isAvailable
        }
    }

    override fun getItemViewType(position: Int): Int {
        val type = if (isTicketItem(position)) {
            ProductListType.Ticket
        } else {
            ProductListType.Product
        }
        return type.ordinal
    }

    /**
     * ListView recycles a convertView only among rows of the same view type, and the tag casts in
     * the bind methods rely on that.
     */
    override fun getViewTypeCount() = ProductListType.values().size

    override fun isEnabled(position: Int): Boolean {
        return isTicketEnabled(position)
    }

    private fun bindProductView(position: Int, convertView: View?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.list_product_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val product = getItem(position) as Product
        holder.bind(product)

        return view
    }

    private fun bindTicketView(position: Int, convertView: View?): View {
        val view: View
        val holder: TicketViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.list_product_ticket_item, null)
            holder = TicketViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as TicketViewHolder
            view = convertView
        }
        val ticket = getItem(position) as TicketItem
        holder.bind(ticket, showAvailability)

        return view
    }

    /**
     * Product rows, unavailable tickets and negative positions all return false.
     */
    private fun isTicketEnabled(position: Int): Boolean {
        return if (isTicketItem(position)) {
            val ticketItem = getItem(position) as TicketItem
            ticketItem.isAvailable
        } else {
            false
        }
    }

    private fun isTicketItem(position: Int): Boolean {
        // Negative positions, such as a cleared selection of -1, return false without reaching
        // getItem.
        if (position < 0) {
            return false
        }
        return getItem(position) is TicketItem
    }

    override fun clear() {
        // -1 matches no row, so after clear no row shows a trains detail panel.
        selectedPosition = -1
        super.clear()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * The product_detail container is emptied first, because a recycled row may still hold another
     * row's trains. A ProductTicketTrainsView is added only for a selected TicketItem that has
     * more than one train and isGradeDown false. For example, a selected ticket with 2 trains gets
     * the panel, while one with 1 train leaves the container empty. If the row has no
     * product_detail view, nothing happens.
     */
    fun addTrainsDetail(view: View, position: Int, isSelected: Boolean) {
        view.findViewById<LinearLayout>(R.id.product_detail)?.let {
            it.removeAllViews()

            if (!isSelected) {
                return@let
            }
            val item = getItem(position)
            if (item is TicketItem) {
                val trains = item
                if (trains.trains.count() > 1 && !trains.isGradeDown) {
                    val trainsView = ProductTicketTrainsView(context)
                    trainsView.setTrains(trains)
                    it.addView(trainsView)
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        when (getItemViewType(position)) {
            ProductListType.Product.ordinal -> {
                view = bindProductView(position, convertView)
            }
            ProductListType.Ticket.ordinal -> {
                view = bindTicketView(position, convertView)
                // Selection is matched by position, so the panel follows the position and not the
                // item.
                addTrainsDetail(view, position, position == selectedPosition)
            }
            else -> {
                view = super.getView(position, convertView, parent)
            }
        }

        return view
    }
}
