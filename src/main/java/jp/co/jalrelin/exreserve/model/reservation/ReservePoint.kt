/*
 * Holds the point balance and points used, and exposes the redeemable and granted flags only as
 * read-only properties.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

class ReservePoint(
    val points: Int,
    val pointsUsed: Int,
    private val redeemable: Boolean,
    private val granted: Boolean
) : Serializable {
    val isRedeemable: Boolean
        get() = redeemable
    val isGranted: Boolean
        get() = granted
}
