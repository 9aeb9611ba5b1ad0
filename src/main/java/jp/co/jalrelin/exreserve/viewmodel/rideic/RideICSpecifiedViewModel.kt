/*
 * Snapshots a RideICSpecifiedScreen's individual tickets, enabled flag and localized message when
 * the view is built. Only message is a var, so it is the one field callers can replace later.
 */
package jp.co.jalrelin.exreserve.viewmodel.rideic

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.rideic.IndividualTicket
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen

class RideICSpecifiedViewModel(screen: RideICSpecifiedScreen) : Serializable {
    val tickets: List<IndividualTicket> = screen.getIndividualTickets()
    val enabled = screen.isEnabled()
    var message: LocalizeMessage? = screen.getLocalizeMessage()
}
