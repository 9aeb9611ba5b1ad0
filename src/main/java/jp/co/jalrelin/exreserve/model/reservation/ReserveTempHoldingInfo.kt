/*
 * A serializable snapshot of a hold: departure date, passenger counts, train legs and whether the
 * hold is temporary.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.model.Passenger

class ReserveTempHoldingInfo(
    val departureDate: Date,
    val seatsCount: Passenger,
    val trains: List<ReserveTransitDetail>,
    val isTemporary: Boolean
) : Serializable
