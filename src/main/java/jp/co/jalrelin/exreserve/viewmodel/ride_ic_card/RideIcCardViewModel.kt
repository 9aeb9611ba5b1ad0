/*
 * Holds a serializable copy of a RideIcCardInfoScreen's transportation cards and localized
 * message. refresh takes a newer screen, always replaces the message, and swaps in the new card
 * list in just one case.
 */
package jp.co.jalrelin.exreserve.viewmodel.ride_ic_card

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen

class RideIcCardViewModel(screen: RideIcCardInfoScreen) : Serializable {
    var cards: List<IcCard> = screen.transportationCards
        private set

    private var message: LocalizeMessage? = screen.localizeMessage

    private var ready = true

    private var visible = true

    var checked = false

    /**
     * True for 0 through 4 cards, and false for 5 or more.
     */
    val hasFewCards: Boolean
        get() = cards.isEmpty() || cards.size < 5

    fun hasNoCards(): Boolean = cards.isEmpty()

    /**
     * A null message leaves the cards as they are, and so does a message that has text.
     */
    fun refresh(screen: RideIcCardInfoScreen) {
        message = screen.localizeMessage
        message?.let {
            // The card list is only reloaded when the message carries no text
            if (it.getText().isEmpty()) {
                cards = screen.transportationCards
            }
        }
    }
}
