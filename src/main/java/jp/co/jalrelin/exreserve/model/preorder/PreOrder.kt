/*
 * Holds a pre-order's summary fields, fixed at construction, and turns its type into display text
 * through Android string resources.
 */
package jp.co.jalrelin.exreserve.model.preorder

import android.content.Context

import java.io.Serializable
import java.util.Date

import jp.co.jalrelin.exreserve.model.retrofit.code.PreOrderType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

open class PreOrder(
    val orderNumber: String?,
    val preOrderType: PreOrderType?,
    val reserved: Boolean,
    val issueDate: Date?,
    val departureDate: Date,
    val departureStation: StationCode,
    val arrivalStation: StationCode,
    val remarks: String?
) : Serializable {
    /**
     * Copies field references, not values, so the Date objects are shared with the source order;
     * PreOrderDetail uses this to extend an existing order.
     */
    constructor(
        preOrder: PreOrder
    ) : this(
        preOrder.orderNumber,
        preOrder.preOrderType,
        preOrder.reserved,
        preOrder.issueDate,
        preOrder.departureDate,
        preOrder.departureStation,
        preOrder.arrivalStation,
        preOrder.remarks
    )

    /**
     * Returns null when no type is set.
     */
    fun getTypeName(context: Context): String? = preOrderType?.let { context.getString(it.titleRes) }
}
