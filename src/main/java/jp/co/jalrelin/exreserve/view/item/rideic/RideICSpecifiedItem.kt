/*
 * Renders one individual ticket as a list row that shows its IC card choice, seat, ticketing state
 * and an optional highlight message. Every text and icon view is enabled or disabled from
 * ticket.isUsable, and the same flag decides whether the row is clickable, so an unusable ticket
 * appears greyed out and ignores taps. bind picks the icon first and then fills the fixed texts.
 * Last, it switches between two arrangements of the card-name and number views, depending on the
 * kind of selection held in ticket.selectedInfo.
 */
package jp.co.jalrelin.exreserve.view.item.rideic

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListRideIcSpecifiedItemBinding
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.rideic.IndividualTicket

class RideICSpecifiedItem(
    private val ticket: IndividualTicket,
    private val localizeMessage: LocalizeMessage?
) : BindableItem<ListRideIcSpecifiedItemBinding>() {

    override fun getLayout(): Int {
        return R.layout.list_ride_ic_specified_item
    }

    /**
     * Clickability follows the same isUsable flag that bind uses for the enabled state, so the
     * row's look and its tap behaviour stay consistent.
     */
    override fun isClickable(): Boolean {
        return ticket.isUsable
    }

    override fun bind(viewBinding: ListRideIcSpecifiedItemBinding, position: Int) {
        viewBinding.root.isEnabled = ticket.isUsable
        viewBinding.ticketIcon.isEnabled = ticket.isUsable
        // The checks run in a fixed order. A highlighted ticket always gets the attention icon,
        // whatever its selection. Otherwise a no-specified selection gets the no-card icon,
        // history, no-label and temporary selections get the IC card icon, and only a person
        // selection gets the user icon. For example, isHighlighted false, isNoSpecified false,
        // isHistory/isNoLabel/isTemporary false and isPerson true gives selector_icon_menu_user.
        viewBinding.ticketIcon.setImageResource(
            if (ticket.isHighlighted) {
                // 注目を集めるアイコン
                R.drawable.layer_icon_general_attention
            } else {
                ticket.selectedInfo.let {
                    if (it.isNoSpecified) {
                        R.drawable.selector_icon_general_noiccard
                    } else if (it.isHistory or it.isNoLabel or it.isTemporary) {
                        R.drawable.selector_icon_general_iccard
                    } else {
                        if (it.isPerson) R.drawable.selector_icon_menu_user
                        else R.drawable.selector_icon_general_iccard
                    }
                }
            }
        )
        viewBinding.userTypeText.isEnabled = ticket.isUsable
        // The user-type label is removed from layout (GONE) rather than left blank unless
        // isUserTypeOne is set.
        viewBinding.userTypeText.visibility = if (ticket.isUserTypeOne) View.VISIBLE else View.GONE
        viewBinding.seatDisplayText.isEnabled = ticket.isUsable
        viewBinding.seatDisplayText.text = ticket.seatDisplayText(viewBinding.root.context)
        viewBinding.stateText.isEnabled = ticket.isUsable
        viewBinding.stateText.text = viewBinding.root.context.getString(ticket.ticketingState.labelResource)
        viewBinding.highlightedText.visibility = if (ticket.isHighlighted) View.VISIBLE else View.GONE
        // When localizeMessage is null the text becomes null and shows nothing. The view's
        // visibility is set from isHighlighted, not from whether a message exists.
        viewBinding.highlightedText.text = localizeMessage?.getText()

        ticket.selectedInfo.let {
            // Temporary or no-label selections put iDiNumber into the card-name slot. They also
            // hide both the no-specified text and the separate number view, so the number appears
            // once.
            if (it.isTemporary or it.isNoLabel) {
                viewBinding.noSpecifiedText.isEnabled = ticket.isUsable
                viewBinding.noSpecifiedText.visibility = View.GONE
                viewBinding.cardNameText.isEnabled = ticket.isUsable
                viewBinding.cardNameText.visibility = View.VISIBLE
                viewBinding.cardNameText.text = it.iDiNumber
                viewBinding.iDiNumberText.isEnabled = ticket.isUsable
                viewBinding.iDiNumberText.visibility = View.GONE
            } else {
                viewBinding.noSpecifiedText.isEnabled = ticket.isUsable
                // The no-specified placeholder shows only for a no-specified selection. In that
                // case the card name and number below are both hidden.
                viewBinding.noSpecifiedText.visibility =
                    if (it.isNoSpecified) View.VISIBLE else View.GONE
                viewBinding.cardNameText.isEnabled = ticket.isUsable
                // The card name shows only when a selection exists and historyName is non-empty.
                // For example, a selection with an empty historyName hides this view while
                // iDiNumberText still shows the number.
                viewBinding.cardNameText.visibility =
                    if (!it.isNoSpecified and (it.historyName.count() > 0)) View.VISIBLE else View.GONE
                viewBinding.cardNameText.text = it.displayName(
                    viewBinding.root.context
                )
                viewBinding.iDiNumberText.isEnabled = ticket.isUsable
                viewBinding.iDiNumberText.visibility = if (it.isNoSpecified) View.GONE else View.VISIBLE
                viewBinding.iDiNumberText.text = it.iDiNumber
            }
        }
    }

    override fun initializeViewBinding(view: View): ListRideIcSpecifiedItemBinding {
        return ListRideIcSpecifiedItemBinding.bind(view)
    }
}
