/*
 * Shows a link row with a title and a description, both read from XML attributes when the view is
 * inflated. Callers can replace either text, hide the description, or let setTicketType fill the
 * description with a ticket pickup message and color.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReserveLinlItemBinding
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType

class ReserveLinkItemView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val binding =
            ViewReserveLinlItemBinding.inflate(LayoutInflater.from(context),
                    this,
                    true)
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView

    init {
        // Index 1 fills the title and index 0 the description, following the order of attributes
        // in the ReserveLinkItem styleable. An attribute that is not set yields null, which leaves
        // that text empty.
        val array = context.obtainStyledAttributes(attrs,
                R.styleable.ReserveLinkItem, 0, 0)

        titleView = binding.reserveLinkItemTitle
        titleView.text =  array.getString(1)
        descriptionView = binding.reserveLinkItemDescription
        descriptionView.text = array.getString(0)
        array.recycle()
    }


    fun setDescription(description: String) {
        descriptionView.text = description
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden description gives up its space in the
     * layout.
     */
    fun setDescriptionVisibility(visibility: Boolean) {
        descriptionView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setTicketType(ticketType: TicketType?) {

        // Only SPECIFIED gets the gray IC message. null and every other ticket type get the
        // rosso_corsa message.
        if (ticketType == TicketType.SPECIFIED) {

            descriptionView.text = context.getString(R.string.pick_up_tickets_ic)
            descriptionView.setTextColor(ContextCompat.getColor(context, R.color.gray))

        } else {
            descriptionView.text = context.getString(R.string.pick_up_tickets_not_ic)
            descriptionView.setTextColor(ContextCompat.getColor(context, R.color.rosso_corsa))

        }

    }

    fun setTitle(title: String) {
        titleView.text = title
    }


}
