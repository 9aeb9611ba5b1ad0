/*
 * Serializable wrapper around one IndividualTicket given at construction.
 */
package jp.co.jalrelin.exreserve.viewmodel.rideic

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.rideic.IndividualTicket

class RideICSelectViewModel(val ticket: IndividualTicket) : Serializable
