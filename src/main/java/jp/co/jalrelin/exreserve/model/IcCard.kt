/*
 * Models an IC card of one of three kinds, each holding a name, a number and a new-flag string.
 * The flag is set from isNew when the card is built, raised by renaming, and cleared only by
 * building a copy through withoutNewFlag.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

sealed class IcCard(private var cardName: String, private var cardNumber: String, private var isNew: Boolean = false) : Serializable {
    // "1" when the card is new or its name was changed, otherwise "0"
    private var newFlag: String = "0"

    init {
        newFlag = if (isNew) "1" else "0"
    }

    /**
     * Builds a new card of the same kind with the same name and number and isNew false, so its
     * flag is "0"; the receiver keeps its own flag.
     */
    fun withoutNewFlag(): IcCard {
        return when (this) {
            is ExIcCard -> ExIcCard(cardName, cardNumber)
            is TransportationIcCard -> TransportationIcCard(cardName, cardNumber)
            is EmptyIcCard -> EmptyIcCard()
        }
    }

    fun getCardName() = cardName
    fun getCardNumber() = cardNumber
    fun getNewFlag() = newFlag

    data class ExIcCard(private var name: String, private var number: String, private var isNew: Boolean = false) : IcCard(name, number, isNew)
    data class TransportationIcCard(private var name: String, private var number: String, private var isNew: Boolean = false) : IcCard(name, number, isNew)
    class EmptyIcCard : IcCard("", "")

    fun setCardName(cardName: String) {
        /**
         * Raises the flag even when the new name equals the old one.
         */
        this.newFlag = "1"
        this.cardName = cardName
    }
}
