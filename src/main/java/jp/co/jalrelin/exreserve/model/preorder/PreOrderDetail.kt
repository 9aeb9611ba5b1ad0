/*
 * Extends a pre-order with a passenger and business number, and packs them with the inherited
 * dates, stations and remarks into a ProductInfo.
 */
package jp.co.jalrelin.exreserve.model.preorder

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

class PreOrderDetail(
    preOrder: PreOrder,
    private val passenger: Passenger,
    val businessNumber: BusinessNumber
) : PreOrder(preOrder), Serializable {
    /**
     * Built once at construction from val fields, so it is never rebuilt.
     */
    val productInfo = ProductInfo(
        null,
        issueDate,
        departureDate,
        null,
        null,
        departureStation,
        arrivalStation,
        passenger,
        remarks,
        null,
        businessNumber,
        null
    )
}
