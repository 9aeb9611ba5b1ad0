/*
 * Copies the discount guidance screen's message, discount flag, ticket fee, pass card, coupon and
 * equipment types into a serializable view model without change.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen

class ReservationDiscountGuidanceViewModel(screen: SpecialDiscountInfoScreen) : Serializable {

    val message = screen.message
    val discountApplied = screen.discountApplied
    val ticketFee = screen.ticketFee
    val passCard = screen.passCard
    val coupon = screen.coupon
    val equipmentTypes = screen.equipmentTypes

}
