/*
 * Wraps an optional ticket type in a Serializable value.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType

class Ticket(val ticketType: TicketType?) : Serializable
