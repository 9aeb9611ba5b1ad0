/*
 * Shows an IC-card chip followed by one row for each ticket that has no IC card specified. The
 * chip and every ticket row call the same click listener. That listener is read at click time, so
 * setOnClickSpecifiedListener works whether it is called before or after setUnspecifiedTickets.
 * Rows go into listContainer but the trailing separator goes into container, so setListVisible
 * hides the rows and leaves the separator.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewRideIcSpecifiedBinding
import jp.co.jalrelin.exreserve.databinding.ViewRideIcSpecifiedItemBinding
import jp.co.jalrelin.exreserve.model.reservation.ReserveIndividualTicket

// ICカード指定チップと未指定のきっぷ一覧を表示する
class RideICSpecifiedView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    private val binding =
        ViewRideIcSpecifiedBinding.inflate(LayoutInflater.from(context), this, true)
    val icCardSpecifiedChip: Chip = binding.icCardSpecifiedChip
    private val container = binding.container
    private val listContainer = binding.listContainer

    private var unspecifiedTickets = emptyList<ReserveIndividualTicket>()
    private var clickListener: (() -> Unit)? = null

    init {
        icCardSpecifiedChip.setOnClickListener {
            clickListener?.invoke()
        }
    }

    private fun addTicketView(view: View) {
        // The row was inflated with this LinearLayout as parent, so its layout params are
        // LinearLayout params, which extend MarginLayoutParams and make the cast hold.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.small_padding)
        listContainer.addView(view, params)
    }

    private fun addSeparator() {
        val separator = LayoutInflater.from(context)
            .inflate(R.layout.content_horizontal_separator, this, false)
        container.addView(separator)
    }

    private fun renderTickets() {
        // An empty list adds neither rows nor the separator.
        if (unspecifiedTickets.isNotEmpty()) {
            val inflater = LayoutInflater.from(context)
            unspecifiedTickets.forEach { ticket ->
                val itemBinding = ViewRideIcSpecifiedItemBinding.inflate(
                    inflater, this, false
                ).apply {
                    textSeat.text = ticket.getSeatLabel(context)
                    root.setOnClickListener {
                        clickListener?.invoke()
                    }
                }
                addTicketView(itemBinding.root)
            }
            addSeparator()
        }
    }

    fun setListVisible(isVisible: Boolean) {
        listContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setOnClickSpecifiedListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun setUnspecifiedTickets(unspecifiedTickets: List<ReserveIndividualTicket>) {
        this.unspecifiedTickets = unspecifiedTickets
        renderTickets()
    }
}
