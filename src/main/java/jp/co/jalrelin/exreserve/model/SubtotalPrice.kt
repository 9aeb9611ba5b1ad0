/*
 * Pairs a price with a passenger count, and the Adult or Child subclass marks which fare the pair
 * belongs to.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.reservation.Price

sealed class SubtotalPrice(private val subtotal: Pair<Price, Int>) : Serializable {

    class Adult(subtotal: Pair<Price, Int>) : SubtotalPrice(subtotal)

    class Child(subtotal: Pair<Price, Int>) : SubtotalPrice(subtotal)

    val price: Price
        get() = subtotal.first

    val count: Int
        get() = subtotal.second

    /**
     * A count of zero or less gives false.
     */
    fun hasCount(): Boolean {
        return count > 0
    }

}
