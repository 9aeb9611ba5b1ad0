/*
 * Per-train flags for a ticket: unreserved seating and no green car.
 */
package jp.co.jalrelin.exreserve.model.form

import java.io.Serializable

data class TicketTrainItem(

    /**
     * 自由席か
     */
    val isUnreservedSeat: Boolean,

    /** グリーンなしか */
    val isNoGreen: Boolean,

    ) :

    Serializable
