package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType

/**
 * 券種 of the itinerary a train list belongs to: one way, or a leg of a round trip.
 */
class TicketInfo(val reserveTicketType: ReserveTicketType) : Serializable {

    val isOneWay: Boolean
        get() = reserveTicketType == ReserveTicketType.ONEWAY

    val isRoundTrip: Boolean
        get() = !isOneWay
}
