/*
 * Serializable holder of a count, an enabled flag and a list of dates.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Date

class CounterInfo(
    val count: Int,
    val enabled: Boolean,
    val availableDateList: List<Date>
) : Serializable
