/*
 * Carries station names for display plus an optional index and origin and destination flags.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

class TransitStation(
    val stationListForDisplay: List<String>,

    val stationIndex: Int?,

    val isOrigin: Boolean,

    val isDestination: Boolean
) : Serializable
